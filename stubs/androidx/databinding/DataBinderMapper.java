// Stands in for androidx.databinding:databinding-runtime's DataBinderMapper (not served here): maps a
// layout id to a new binding of that layout's root; the app's DataBinderMapperImpl implements it.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
