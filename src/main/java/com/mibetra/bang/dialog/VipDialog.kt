package com.mibetra.bang.dialog

import android.app.Dialog
import android.content.Context

/** VIP prompt its callers only hold and dismiss. */
class VipDialog(context: Context) : Dialog(context)
