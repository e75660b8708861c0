/*
 * Connects the four views of a WeWiFi account row to the matching fields of
 * RecyclerWeWiFiAccount.CustomHolder for ButterKnife. bind fills these fields when the holder
 * calls ButterKnife.bind, and unbind clears them.
 */
package adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.text.R;

/**
 * WeWiFi——账户关联页面
 * <p>
 */

public class RecyclerWeWiFiAccount$CustomHolder$$ViewBinder<T extends RecyclerWeWiFiAccount.CustomHolder> implements ButterKnife.ViewBinder<T> {
    public RecyclerWeWiFiAccount$CustomHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the quoted field if the id is missing from
        // the row layout; castView then casts the view to the field's type.
        View view = finder.findRequiredView(source, R.id.iamge_wewifiadapter, "field \'mImageView\'");
        target.mImageView = finder.castView(view, R.id.iamge_wewifiadapter, "field \'mImageView\'");
        view = finder.findRequiredView(source, R.id.text_wewifiadapter_name, "field \'mTVName\'");
        target.mTVName = finder.castView(view, R.id.text_wewifiadapter_name, "field \'mTVName\'");
        view = finder.findRequiredView(source, R.id.text_wewifiadapter_phone, "field \'mTVPhone\'");
        target.mTVPhone = finder.castView(view, R.id.text_wewifiadapter_phone, "field \'mTVPhone\'");
        view = finder.findRequiredView(source, R.id.tv_wewifl, "field \'mTV\'");
        target.mTV = finder.castView(view, R.id.tv_wewifl, "field \'mTV\'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null drops the holder's references to the row views.
        target.mImageView = null;
        target.mTVName = null;
        target.mTVPhone = null;
        target.mTV = null;
    }
}
