/*
 * ButterKnife binder for HomeStateLLayout. bind finds the required image and text views by id,
 * casts them and assigns them to the target's package-visible fields, with the finder failing if a
 * view is absent. unbind clears both fields again.
 */
package view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.text.R;

/**
 * HomeStateLLayout的控件绑定
 */
public class HomeStateLLayout$$ViewBinder<T extends HomeStateLLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_homebutton, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_homebutton, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.text_homebutton, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text_homebutton, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTextView = null;
  }
}
