package adapters;

import android.widget.RatingBar;

import androidx.databinding.BindingAdapter;

/**
 * The rating adapter that the feed bindings apply to rating bars.
 */
public class RatingBindingAdapter {

    @BindingAdapter("android:rating")
    public static void setRating(RatingBar view, float rating) {
        if (view.getRating() != rating) {
            view.setRating(rating);
        }
    }
}
