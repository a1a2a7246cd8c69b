// Stand-in for com.svkj.basemvvm's generated binding mapper (its own layouts are not used).
package com.svkj.basemvvm;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
