// Stand-in for com.svkj.basemvvm's BaseViewModel (private library, not served).
package com.svkj.basemvvm.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
