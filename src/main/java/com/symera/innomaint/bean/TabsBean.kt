package com.symera.innomaint.bean

import androidx.fragment.app.Fragment

/** One page of a tabbed pager and its title. */
class TabsBean(var fragment: Fragment, var title: String)
