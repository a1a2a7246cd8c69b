// Stand-in for com.hhjz.adlib's generated binding mapper (its own layouts are not used).
package com.hhjz.adlib;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
