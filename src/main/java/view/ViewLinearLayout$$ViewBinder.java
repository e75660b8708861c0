/*
 * Binds ViewLinearLayout's two @Bind fields. bind looks up the image and text views by ID in the
 * source tree, casts them and stores them on the target; unbind clears both back to null.
 */
package view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.text.R;

public class ViewLinearLayout$$ViewBinder<T extends view.ViewLinearLayout> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the ID is absent.
    view = finder.findRequiredView(source, R.id.image_view_we, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_view_we, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.text_view_we, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text_view_we, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTextView = null;
  }
}
