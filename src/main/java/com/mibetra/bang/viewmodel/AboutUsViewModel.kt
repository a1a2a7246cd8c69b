/*
 * Adds no members of its own to BaseViewModel.
 */
package com.mibetra.bang.viewmodel

import com.svkj.basemvvm.base.BaseViewModel

class AboutUsViewModel : BaseViewModel()
