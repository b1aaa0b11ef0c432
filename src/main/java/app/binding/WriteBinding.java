/*
 * Abstract data-binding base that exposes three views as public final fields: a circular image, a
 * root layout and a text view. The constructor a subclass calls first hands the component, root
 * and field count to ViewDataBinding, then stores each view.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.TextViewFont;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base of WriteSomethingBinding, the binding of include_write_something.
 */
public abstract class WriteBinding extends ViewDataBinding {

    public final CircleImageView circleImage;
    public final RelativeLayout rootLayout;
    public final TextViewFont tvWriteSomething;

    protected WriteBinding(Object bindingComponent, View root, int localFieldCount,
            CircleImageView circleImage,
            RelativeLayout rootLayout,
            TextViewFont tvWriteSomething) {
        super(bindingComponent, root, localFieldCount);
        this.circleImage = circleImage;
        this.rootLayout = rootLayout;
        this.tvWriteSomething = tvWriteSomething;
    }
}
