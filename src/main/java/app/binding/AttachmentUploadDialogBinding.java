/*
 * Holds three views of the upload progress dialog for a subclass. The constructor only stores the
 * progress bar, heading and total texts that the subclass has already found. It passes the
 * component, root and field count on to ViewDataBinding unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of ProgressTotalBinding, the binding of attachment_upload_dialog.
 */
public abstract class AttachmentUploadDialogBinding extends ViewDataBinding {

    public final ProgressBar progressBar;
    public final TextViewFont txtHeading;
    public final TextViewFont txtTotal;

    protected AttachmentUploadDialogBinding(Object bindingComponent, View root, int localFieldCount,
            ProgressBar progressBar,
            TextViewFont txtHeading,
            TextViewFont txtTotal) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.txtHeading = txtHeading;
        this.txtTotal = txtTotal;
    }
}
