/*
 * Turns inflated layout views into their typed ViewDataBinding objects and translates between
 * layout tags, layout resource ids and binding variable names for one module. A layout resource id
 * first goes through a sparse table to a small local id from 1 to 55. A switch on that local id
 * then checks the root view's tag string and builds the matching binding class. The two nested
 * lookup classes run the other way: one maps a tag string back to its layout resource id, and one
 * maps a binding variable id to its name. collectDependencies hands back mappers for other
 * libraries, so layouts this class does not know are left to them. All tables are static and
 * filled once, when each class is first loaded.
 */
package com.mibetra.bang;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetra.bang.databinding.ActivityAboutUsBindingImpl;
import com.mibetra.bang.databinding.ActivityCalculatorBindingImpl;
import com.mibetra.bang.databinding.ActivityCalibrationBindingImpl;
import com.mibetra.bang.databinding.ActivityCorrectBindingImpl;
import com.mibetra.bang.databinding.ActivityGuideBindingImpl;
import com.mibetra.bang.databinding.ActivityLogOffBindingImpl;
import com.mibetra.bang.databinding.ActivityLogOutBindingImpl;
import com.mibetra.bang.databinding.ActivityLoginAccountBindingImpl;
import com.mibetra.bang.databinding.ActivityLoginBindingImpl;
import com.mibetra.bang.databinding.ActivityLoginWxBindingImpl;
import com.mibetra.bang.databinding.ActivityMineBindingImpl;
import com.mibetra.bang.databinding.ActivityPersonalCenterBindingImpl;
import com.mibetra.bang.databinding.ActivityPicturePreviewBindingImpl;
import com.mibetra.bang.databinding.ActivityProtractorruleBindingImpl;
import com.mibetra.bang.databinding.ActivityRecordAfterBindingImpl;
import com.mibetra.bang.databinding.ActivityRecordeBindingImpl;
import com.mibetra.bang.databinding.ActivityRenewalVipBindingImpl;
import com.mibetra.bang.databinding.ActivityResolutionBindingImpl;
import com.mibetra.bang.databinding.ActivityRestorePageDetailBindingImpl;
import com.mibetra.bang.databinding.ActivityRestorePageHistoryBindingImpl;
import com.mibetra.bang.databinding.ActivitySettingBindingImpl;
import com.mibetra.bang.databinding.ActivityStraightruleBindingImpl;
import com.mibetra.bang.databinding.ActivityVipBindingImpl;
import com.mibetra.bang.databinding.ActivityVipNewBindingImpl;
import com.mibetra.bang.databinding.AdapterItemPagerBindingImpl;
import com.mibetra.bang.databinding.DialogEditAttrBindingImpl;
import com.mibetra.bang.databinding.DialogPermissionRequestBindingImpl;
import com.mibetra.bang.databinding.DialogSaveSuccessBindingImpl;
import com.mibetra.bang.databinding.DialogTimeFormatBindingImpl;
import com.mibetra.bang.databinding.DialogTipBindingImpl;
import com.mibetra.bang.databinding.DialogTipStyleTwoBindingImpl;
import com.mibetra.bang.databinding.DialogVipCouponBindingImpl;
import com.mibetra.bang.databinding.DialogVipDiscountBindingImpl;
import com.mibetra.bang.databinding.DialogVipRetentionBindingImpl;
import com.mibetra.bang.databinding.FragmentCalibrationBindingImpl;
import com.mibetra.bang.databinding.FragmentCorrectChineseResultBindingImpl;
import com.mibetra.bang.databinding.FragmentCorrectEnglishBindingImpl;
import com.mibetra.bang.databinding.FragmentCorrectMathBindingImpl;
import com.mibetra.bang.databinding.FragmentHomeBindingImpl;
import com.mibetra.bang.databinding.FragmentMineBindingImpl;
import com.mibetra.bang.databinding.FragmentPageRestoreBindingImpl;
import com.mibetra.bang.databinding.FragmentVipGuideBindingImpl;
import com.mibetra.bang.databinding.FragmentWaterMarkBindingImpl;
import com.mibetra.bang.databinding.FragmentWrongQuestionBindingImpl;
import com.mibetra.bang.databinding.GriditemTemplatePreviewBindingImpl;
import com.mibetra.bang.databinding.ItemEnglishSentFeedbackBindingImpl;
import com.mibetra.bang.databinding.ItemMoreImageBindingImpl;
import com.mibetra.bang.databinding.ItemPictureBindingImpl;
import com.mibetra.bang.databinding.ItemPictureGroupBindingImpl;
import com.mibetra.bang.databinding.ItemResolutionBindingImpl;
import com.mibetra.bang.databinding.ItemRestorePageDetailBindingImpl;
import com.mibetra.bang.databinding.ListitemTemplatePreviewTabBindingImpl;
import com.mibetra.bang.databinding.ListitemTimeFormatBindingImpl;
import com.mibetra.bang.databinding.ListitemVipInfoBindingImpl;
import com.mibetra.bang.databinding.PageitemTemplatePreviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so any number of instances behave the same. Every lookup reads the
 * static tables below, which are filled once in static initializers and not changed by any method
 * here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids run from 1 to 55 with no gaps, one per layout, and act only as switch labels
     * inside this class. Zero is left unused on purpose: SparseIntArray.get returns 0 for a
     * missing key, and getDataBinder reads any value above zero as a layout registered here. A new
     * layout therefore needs a new positive id that no other constant uses.
     */
    private static final int LAYOUT_ACTIVITYABOUTUS = 1;
    private static final int LAYOUT_ACTIVITYCALCULATOR = 2;
    private static final int LAYOUT_ACTIVITYCALIBRATION = 3;
    private static final int LAYOUT_ACTIVITYCORRECT = 4;
    private static final int LAYOUT_ACTIVITYGUIDE = 5;
    private static final int LAYOUT_ACTIVITYLOGOFF = 6;
    private static final int LAYOUT_ACTIVITYLOGOUT = 7;
    private static final int LAYOUT_ACTIVITYLOGIN = 8;
    private static final int LAYOUT_ACTIVITYLOGINACCOUNT = 9;
    private static final int LAYOUT_ACTIVITYLOGINWX = 10;
    private static final int LAYOUT_ACTIVITYMINE = 11;
    private static final int LAYOUT_ACTIVITYPERSONALCENTER = 12;
    private static final int LAYOUT_ACTIVITYPICTUREPREVIEW = 13;
    private static final int LAYOUT_ACTIVITYPROTRACTORRULE = 14;
    private static final int LAYOUT_ACTIVITYRECORDAFTER = 15;
    private static final int LAYOUT_ACTIVITYRECORDE = 16;
    private static final int LAYOUT_ACTIVITYRENEWALVIP = 17;
    private static final int LAYOUT_ACTIVITYRESOLUTION = 18;
    private static final int LAYOUT_ACTIVITYRESTOREPAGEDETAIL = 19;
    private static final int LAYOUT_ACTIVITYRESTOREPAGEHISTORY = 20;
    private static final int LAYOUT_ACTIVITYSETTING = 21;
    private static final int LAYOUT_ACTIVITYSTRAIGHTRULE = 22;
    private static final int LAYOUT_ACTIVITYVIP = 23;
    private static final int LAYOUT_ACTIVITYVIPNEW = 24;
    /**
     * The numbering runs on from the activity layouts into adapter, dialog, fragment and item
     * layouts without restarting, so each constant stays unique across the whole class.
     */
    private static final int LAYOUT_ADAPTERITEMPAGER = 25;
    private static final int LAYOUT_DIALOGEDITATTR = 26;
    private static final int LAYOUT_DIALOGPERMISSIONREQUEST = 27;
    private static final int LAYOUT_DIALOGSAVESUCCESS = 28;
    private static final int LAYOUT_DIALOGTIMEFORMAT = 29;
    private static final int LAYOUT_DIALOGTIP = 30;
    private static final int LAYOUT_DIALOGTIPSTYLETWO = 31;
    private static final int LAYOUT_DIALOGVIPCOUPON = 32;
    private static final int LAYOUT_DIALOGVIPDISCOUNT = 33;
    private static final int LAYOUT_DIALOGVIPRETENTION = 34;
    private static final int LAYOUT_FRAGMENTCALIBRATION = 35;
    private static final int LAYOUT_FRAGMENTCORRECTCHINESERESULT = 36;
    private static final int LAYOUT_FRAGMENTCORRECTENGLISH = 37;
    private static final int LAYOUT_FRAGMENTCORRECTMATH = 38;
    private static final int LAYOUT_FRAGMENTHOME = 39;
    private static final int LAYOUT_FRAGMENTMINE = 40;
    private static final int LAYOUT_FRAGMENTPAGERESTORE = 41;
    private static final int LAYOUT_FRAGMENTVIPGUIDE = 42;
    private static final int LAYOUT_FRAGMENTWATERMARK = 43;
    private static final int LAYOUT_FRAGMENTWRONGQUESTION = 44;
    private static final int LAYOUT_GRIDITEMTEMPLATEPREVIEW = 45;
    private static final int LAYOUT_ITEMENGLISHSENTFEEDBACK = 46;
    private static final int LAYOUT_ITEMMOREIMAGE = 47;
    private static final int LAYOUT_ITEMPICTURE = 48;
    private static final int LAYOUT_ITEMPICTUREGROUP = 49;
    private static final int LAYOUT_ITEMRESOLUTION = 50;
    private static final int LAYOUT_ITEMRESTOREPAGEDETAIL = 51;
    private static final int LAYOUT_LISTITEMTEMPLATEPREVIEWTAB = 52;
    private static final int LAYOUT_LISTITEMTIMEFORMAT = 53;
    private static final int LAYOUT_LISTITEMVIPINFO = 54;
    /**
     * The highest local id, 55, equals the number of layouts, and both lookup tables are created
     * with that capacity.
     */
    private static final int LAYOUT_PAGEITEMTEMPLATEPREVIEW = 55;

    /**
     * Keys are R.layout resource ids and values are the local ids above. A SparseIntArray stores
     * int-to-int pairs without boxing and returns 0 for an absent key, which is the "not ours"
     * signal the getDataBinder methods test for. The starting capacity of 55 fits all the entries
     * put in the static block, so filling it does not force the arrays to grow.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(55);

    static {
        // Runs once, when the class initializes, and before any getDataBinder call can read the
        // table. For example, R.layout.activity_about_us maps to 1, so a later lookup of that
        // resource id returns 1 and leads to the first switch case.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_calculator, LAYOUT_ACTIVITYCALCULATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_calibration, LAYOUT_ACTIVITYCALIBRATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_correct, LAYOUT_ACTIVITYCORRECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_log_off, LAYOUT_ACTIVITYLOGOFF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_log_out, LAYOUT_ACTIVITYLOGOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_account, LAYOUT_ACTIVITYLOGINACCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_wx, LAYOUT_ACTIVITYLOGINWX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine, LAYOUT_ACTIVITYMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_center, LAYOUT_ACTIVITYPERSONALCENTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_picture_preview, LAYOUT_ACTIVITYPICTUREPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_protractorrule, LAYOUT_ACTIVITYPROTRACTORRULE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_record_after, LAYOUT_ACTIVITYRECORDAFTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recorde, LAYOUT_ACTIVITYRECORDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_renewal_vip, LAYOUT_ACTIVITYRENEWALVIP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resolution, LAYOUT_ACTIVITYRESOLUTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_restore_page_detail, LAYOUT_ACTIVITYRESTOREPAGEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_restore_page_history, LAYOUT_ACTIVITYRESTOREPAGEHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_straightrule, LAYOUT_ACTIVITYSTRAIGHTRULE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_new, LAYOUT_ACTIVITYVIPNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_pager, LAYOUT_ADAPTERITEMPAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_attr, LAYOUT_DIALOGEDITATTR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_request, LAYOUT_DIALOGPERMISSIONREQUEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_save_success, LAYOUT_DIALOGSAVESUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_time_format, LAYOUT_DIALOGTIMEFORMAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tip, LAYOUT_DIALOGTIP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tip_style_two, LAYOUT_DIALOGTIPSTYLETWO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vip_coupon, LAYOUT_DIALOGVIPCOUPON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vip_discount, LAYOUT_DIALOGVIPDISCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vip_retention, LAYOUT_DIALOGVIPRETENTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calibration, LAYOUT_FRAGMENTCALIBRATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_correct_chinese_result, LAYOUT_FRAGMENTCORRECTCHINESERESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_correct_english, LAYOUT_FRAGMENTCORRECTENGLISH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_correct_math, LAYOUT_FRAGMENTCORRECTMATH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_page_restore, LAYOUT_FRAGMENTPAGERESTORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vip_guide, LAYOUT_FRAGMENTVIPGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_water_mark, LAYOUT_FRAGMENTWATERMARK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wrong_question, LAYOUT_FRAGMENTWRONGQUESTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_template_preview, LAYOUT_GRIDITEMTEMPLATEPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_english_sent_feedback, LAYOUT_ITEMENGLISHSENTFEEDBACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_more_image, LAYOUT_ITEMMOREIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_picture, LAYOUT_ITEMPICTURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_picture_group, LAYOUT_ITEMPICTUREGROUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_resolution, LAYOUT_ITEMRESOLUTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_restore_page_detail, LAYOUT_ITEMRESTOREPAGEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_template_preview_tab, LAYOUT_LISTITEMTEMPLATEPREVIEWTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_time_format, LAYOUT_LISTITEMTIMEFORMAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_vip_info, LAYOUT_LISTITEMVIPINFO);
        // Adding a layout takes four matching edits: a new constant, a put here, a switch case in
        // getDataBinder, and a tag entry in InnerLayoutIdLookup. If this put is left out, the
        // lookup returns 0 and getDataBinder quietly returns null for that layout.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pageitem_template_preview, LAYOUT_PAGEITEMTEMPLATEPREVIEW);
    }

    /**
     * Builds the binding for one root view in two steps. It turns the resource id into a local id,
     * then uses the view's tag to confirm the view really came from that layout. It returns null
     * only when the resource id is not in this module's table. A registered layout whose view has
     * a missing or wrong tag throws instead, so a mismatched view fails loudly and no half-built
     * binding is returned.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a resource id not in the table, such as one from another library, the result is 0,
        // the check below fails and the method falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to belong here, so views from other
            // modules are never checked for tags by this mapper.
            final Object tag = view.getTag();
            // A registered layout whose root view has no tag cannot be checked against the
            // expected tag string, so the method throws instead of guessing which binding to
            // build.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case handles exactly one local id and either returns a new binding or throws.
            // Because of this, control never falls out of a case into the next one.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYABOUTUS: {
                    // The string literal is the receiver of equals, so a tag that is not a String
                    // just compares false and leads to the throw below, not a ClassCastException.
                    // The "_0" ending is part of the expected tag and must match exactly.
                    if ("layout/activity_about_us_0".equals(tag)) {
                        return new ActivityAboutUsBindingImpl(component, view);
                    }
                    // The message carries the tag that was actually found, so a view inflated from
                    // a different layout, or one whose tag was overwritten in code, can be spotted
                    // from the exception text.
                    throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCALCULATOR: {
                    if ("layout/activity_calculator_0".equals(tag)) {
                        return new ActivityCalculatorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_calculator is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCALIBRATION: {
                    if ("layout/activity_calibration_0".equals(tag)) {
                        return new ActivityCalibrationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_calibration is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCORRECT: {
                    if ("layout/activity_correct_0".equals(tag)) {
                        return new ActivityCorrectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_correct is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYGUIDE: {
                    if ("layout/activity_guide_0".equals(tag)) {
                        return new ActivityGuideBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOGOFF: {
                    if ("layout/activity_log_off_0".equals(tag)) {
                        return new ActivityLogOffBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_log_off is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOGOUT: {
                    if ("layout/activity_log_out_0".equals(tag)) {
                        return new ActivityLogOutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_log_out is invalid. Received: " + tag);
                }
                // Tags are compared whole, not by prefix. A view tagged
                // "layout/activity_login_account_0" that reaches this case still fails, even
                // though it begins with the login name, and it must arrive here through its own
                // resource id.
                case  LAYOUT_ACTIVITYLOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOGINACCOUNT: {
                    if ("layout/activity_login_account_0".equals(tag)) {
                        return new ActivityLoginAccountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_account is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOGINWX: {
                    if ("layout/activity_login_wx_0".equals(tag)) {
                        return new ActivityLoginWxBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_wx is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMINE: {
                    if ("layout/activity_mine_0".equals(tag)) {
                        return new ActivityMineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mine is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPERSONALCENTER: {
                    if ("layout/activity_personal_center_0".equals(tag)) {
                        return new ActivityPersonalCenterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_personal_center is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPICTUREPREVIEW: {
                    if ("layout/activity_picture_preview_0".equals(tag)) {
                        return new ActivityPicturePreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_picture_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPROTRACTORRULE: {
                    if ("layout/activity_protractorrule_0".equals(tag)) {
                        return new ActivityProtractorruleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_protractorrule is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRECORDAFTER: {
                    if ("layout/activity_record_after_0".equals(tag)) {
                        return new ActivityRecordAfterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_record_after is invalid. Received: " + tag);
                }
                // Local id 16 and local id 15 have similar names, but their tag strings and
                // binding classes differ. Each case accepts only its own full tag.
                case  LAYOUT_ACTIVITYRECORDE: {
                    if ("layout/activity_recorde_0".equals(tag)) {
                        return new ActivityRecordeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recorde is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRENEWALVIP: {
                    if ("layout/activity_renewal_vip_0".equals(tag)) {
                        return new ActivityRenewalVipBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_renewal_vip is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRESOLUTION: {
                    if ("layout/activity_resolution_0".equals(tag)) {
                        return new ActivityResolutionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_resolution is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRESTOREPAGEDETAIL: {
                    if ("layout/activity_restore_page_detail_0".equals(tag)) {
                        return new ActivityRestorePageDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_restore_page_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRESTOREPAGEHISTORY: {
                    if ("layout/activity_restore_page_history_0".equals(tag)) {
                        return new ActivityRestorePageHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_restore_page_history is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTING: {
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new ActivitySettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSTRAIGHTRULE: {
                    if ("layout/activity_straightrule_0".equals(tag)) {
                        return new ActivityStraightruleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_straightrule is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVIP: {
                    if ("layout/activity_vip_0".equals(tag)) {
                        return new ActivityVipBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
                }
                // The vip and vip_new layouts have separate local ids, 23 and 24, and separate
                // tags. A view from one can never be accepted by the other's case.
                case  LAYOUT_ACTIVITYVIPNEW: {
                    if ("layout/activity_vip_new_0".equals(tag)) {
                        return new ActivityVipNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_vip_new is invalid. Received: " + tag);
                }
                case  LAYOUT_ADAPTERITEMPAGER: {
                    if ("layout/adapter_item_pager_0".equals(tag)) {
                        return new AdapterItemPagerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_item_pager is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGEDITATTR: {
                    if ("layout/dialog_edit_attr_0".equals(tag)) {
                        return new DialogEditAttrBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_edit_attr is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPERMISSIONREQUEST: {
                    if ("layout/dialog_permission_request_0".equals(tag)) {
                        return new DialogPermissionRequestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_permission_request is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGSAVESUCCESS: {
                    if ("layout/dialog_save_success_0".equals(tag)) {
                        return new DialogSaveSuccessBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_save_success is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTIMEFORMAT: {
                    if ("layout/dialog_time_format_0".equals(tag)) {
                        return new DialogTimeFormatBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_time_format is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTIP: {
                    if ("layout/dialog_tip_0".equals(tag)) {
                        return new DialogTipBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_tip is invalid. Received: " + tag);
                }
                // Matching is exact, so the dialog_tip case above rejects
                // "layout/dialog_tip_style_two_0", and this case rejects the shorter tag.
                case  LAYOUT_DIALOGTIPSTYLETWO: {
                    if ("layout/dialog_tip_style_two_0".equals(tag)) {
                        return new DialogTipStyleTwoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_tip_style_two is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGVIPCOUPON: {
                    if ("layout/dialog_vip_coupon_0".equals(tag)) {
                        return new DialogVipCouponBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vip_coupon is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGVIPDISCOUNT: {
                    if ("layout/dialog_vip_discount_0".equals(tag)) {
                        return new DialogVipDiscountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vip_discount is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGVIPRETENTION: {
                    if ("layout/dialog_vip_retention_0".equals(tag)) {
                        return new DialogVipRetentionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vip_retention is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCALIBRATION: {
                    if ("layout/fragment_calibration_0".equals(tag)) {
                        return new FragmentCalibrationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_calibration is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCORRECTCHINESERESULT: {
                    if ("layout/fragment_correct_chinese_result_0".equals(tag)) {
                        return new FragmentCorrectChineseResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_correct_chinese_result is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCORRECTENGLISH: {
                    if ("layout/fragment_correct_english_0".equals(tag)) {
                        return new FragmentCorrectEnglishBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_correct_english is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCORRECTMATH: {
                    if ("layout/fragment_correct_math_0".equals(tag)) {
                        return new FragmentCorrectMathBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_correct_math is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMINE: {
                    if ("layout/fragment_mine_0".equals(tag)) {
                        return new FragmentMineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPAGERESTORE: {
                    if ("layout/fragment_page_restore_0".equals(tag)) {
                        return new FragmentPageRestoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_page_restore is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTVIPGUIDE: {
                    if ("layout/fragment_vip_guide_0".equals(tag)) {
                        return new FragmentVipGuideBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_vip_guide is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWATERMARK: {
                    if ("layout/fragment_water_mark_0".equals(tag)) {
                        return new FragmentWaterMarkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_water_mark is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWRONGQUESTION: {
                    if ("layout/fragment_wrong_question_0".equals(tag)) {
                        return new FragmentWrongQuestionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wrong_question is invalid. Received: " + tag);
                }
                case  LAYOUT_GRIDITEMTEMPLATEPREVIEW: {
                    if ("layout/griditem_template_preview_0".equals(tag)) {
                        return new GriditemTemplatePreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for griditem_template_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMENGLISHSENTFEEDBACK: {
                    if ("layout/item_english_sent_feedback_0".equals(tag)) {
                        return new ItemEnglishSentFeedbackBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_english_sent_feedback is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMOREIMAGE: {
                    if ("layout/item_more_image_0".equals(tag)) {
                        return new ItemMoreImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_more_image is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPICTURE: {
                    if ("layout/item_picture_0".equals(tag)) {
                        return new ItemPictureBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_picture is invalid. Received: " + tag);
                }
                // Local id 49 accepts only the picture-group tag. A view tagged for item_picture,
                // local id 48, that arrives here with this layout's resource id throws rather than
                // being bound as the wrong class.
                case  LAYOUT_ITEMPICTUREGROUP: {
                    if ("layout/item_picture_group_0".equals(tag)) {
                        return new ItemPictureGroupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_picture_group is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRESOLUTION: {
                    if ("layout/item_resolution_0".equals(tag)) {
                        return new ItemResolutionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_resolution is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRESTOREPAGEDETAIL: {
                    if ("layout/item_restore_page_detail_0".equals(tag)) {
                        return new ItemRestorePageDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_restore_page_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMTEMPLATEPREVIEWTAB: {
                    if ("layout/listitem_template_preview_tab_0".equals(tag)) {
                        return new ListitemTemplatePreviewTabBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_template_preview_tab is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMTIMEFORMAT: {
                    if ("layout/listitem_time_format_0".equals(tag)) {
                        return new ListitemTimeFormatBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_time_format is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMVIPINFO: {
                    if ("layout/listitem_vip_info_0".equals(tag)) {
                        return new ListitemVipInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_vip_info is invalid. Received: " + tag);
                }
                // This is the last case and covers the highest local id, 55. Every value the
                // lookup can return above zero has a case, so the switch has no default branch.
                case  LAYOUT_PAGEITEMTEMPLATEPREVIEW: {
                    if ("layout/pageitem_template_preview_0".equals(tag)) {
                        return new PageitemTemplatePreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pageitem_template_preview is invalid. Received: " + tag);
                }
            }
        }
        // This is reached only when the lookup gave 0, which means the resource id is unknown
        // here. Returning null rather than throwing lets the caller try the mappers returned by
        // collectDependencies.
        return null;
    }

    /**
     * This overload receives several root views for one layout. It guards against an empty array,
     * checks that the first view carries a tag when the layout is registered here, and then
     * returns null on every path that does not throw.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array is handled before views[0] is read, so neither one causes a
        // NullPointerException or an ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // This uses the same resource-id-to-local-id table as the single-view overload, so an
        // unregistered layout skips the tag check completely.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined. The other views in the array are not read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached both for layouts that are not registered and for registered layouts whose first
        // view has a tag.
        return null;
    }

    /**
     * Maps a root-view tag string, such as "layout/fragment_home_0", back to its R.layout resource
     * id. It returns 0 when the tag is null or not one of this module's 55 tags, so callers can
     * treat 0 as "not found here".
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag is answered directly with 0, before the map is consulted.
        if (tag == null) {
            return 0;
        }
        // The map stores boxed Integers, and an unknown tag gives null. The ternary below turns
        // that null into 0 instead of unboxing it, which would throw a NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the binding variable name for a numeric variable id. Ids 0 to 3 give a name, and any
     * other id gives null, because SparseArray.get returns null for a missing key. For example, 2
     * gives "baseViewModel".
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Builds a new list of three mapper instances on every call, and no instance is kept here.
     * Putting them in the list lets layouts defined in those libraries be resolved alongside this
     * module's own, since this mapper returns null or 0 for anything outside its tables. The
     * starting capacity of 3 matches the number of entries added.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        // This mapper comes from the data binding library's base adapters package.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hhjz.adlib.DataBinderMapperImpl());
        result.add(new com.svkj.basemvvm.DataBinderMapperImpl());
        return result;
    }

    /**
     * Maps binding variable ids to their names for convertBrIdToString. The keys 0 to 3 are
     * contiguous, and the starting capacity of 4 holds them all.
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            // Id 0 holds "_all", which is kept as its own entry next to the three named view-model
            // variables.
            sKeys.put(0, "_all");
            sKeys.put(1, "aboutUsViewModel");
            sKeys.put(2, "baseViewModel");
            sKeys.put(3, "vipViewModel");
        }

        /**
         * The private constructor stops instances from being created, so the class is used only
         * through its static map.
         */
        private InnerBrLookup() {}
    }

    /**
     * Holds the reverse of the tag check in getDataBinder: each tag string maps to the R.layout
     * resource id whose root view carries that tag. getLayoutId reads this map. The map is public
     * and static, so code outside this class can also read it.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(55);

        static {
            // Each key has the form "layout/" + layout name + "_0" and must be the same literal
            // that the matching switch case compares against. If the two differ, the tag resolves
            // to a layout id here, but getDataBinder then throws for that very view.
            sKeys.put("layout/activity_about_us_0", R.layout.activity_about_us);
            sKeys.put("layout/activity_calculator_0", R.layout.activity_calculator);
            sKeys.put("layout/activity_calibration_0", R.layout.activity_calibration);
            sKeys.put("layout/activity_correct_0", R.layout.activity_correct);
            sKeys.put("layout/activity_guide_0", R.layout.activity_guide);
            sKeys.put("layout/activity_log_off_0", R.layout.activity_log_off);
            sKeys.put("layout/activity_log_out_0", R.layout.activity_log_out);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_login_account_0", R.layout.activity_login_account);
            sKeys.put("layout/activity_login_wx_0", R.layout.activity_login_wx);
            sKeys.put("layout/activity_mine_0", R.layout.activity_mine);
            sKeys.put("layout/activity_personal_center_0", R.layout.activity_personal_center);
            sKeys.put("layout/activity_picture_preview_0", R.layout.activity_picture_preview);
            sKeys.put("layout/activity_protractorrule_0", R.layout.activity_protractorrule);
            sKeys.put("layout/activity_record_after_0", R.layout.activity_record_after);
            sKeys.put("layout/activity_recorde_0", R.layout.activity_recorde);
            sKeys.put("layout/activity_renewal_vip_0", R.layout.activity_renewal_vip);
            sKeys.put("layout/activity_resolution_0", R.layout.activity_resolution);
            sKeys.put("layout/activity_restore_page_detail_0", R.layout.activity_restore_page_detail);
            sKeys.put("layout/activity_restore_page_history_0", R.layout.activity_restore_page_history);
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            sKeys.put("layout/activity_straightrule_0", R.layout.activity_straightrule);
            sKeys.put("layout/activity_vip_0", R.layout.activity_vip);
            sKeys.put("layout/activity_vip_new_0", R.layout.activity_vip_new);
            sKeys.put("layout/adapter_item_pager_0", R.layout.adapter_item_pager);
            sKeys.put("layout/dialog_edit_attr_0", R.layout.dialog_edit_attr);
            sKeys.put("layout/dialog_permission_request_0", R.layout.dialog_permission_request);
            sKeys.put("layout/dialog_save_success_0", R.layout.dialog_save_success);
            sKeys.put("layout/dialog_time_format_0", R.layout.dialog_time_format);
            sKeys.put("layout/dialog_tip_0", R.layout.dialog_tip);
            sKeys.put("layout/dialog_tip_style_two_0", R.layout.dialog_tip_style_two);
            sKeys.put("layout/dialog_vip_coupon_0", R.layout.dialog_vip_coupon);
            sKeys.put("layout/dialog_vip_discount_0", R.layout.dialog_vip_discount);
            sKeys.put("layout/dialog_vip_retention_0", R.layout.dialog_vip_retention);
            sKeys.put("layout/fragment_calibration_0", R.layout.fragment_calibration);
            sKeys.put("layout/fragment_correct_chinese_result_0", R.layout.fragment_correct_chinese_result);
            sKeys.put("layout/fragment_correct_english_0", R.layout.fragment_correct_english);
            sKeys.put("layout/fragment_correct_math_0", R.layout.fragment_correct_math);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
            sKeys.put("layout/fragment_page_restore_0", R.layout.fragment_page_restore);
            sKeys.put("layout/fragment_vip_guide_0", R.layout.fragment_vip_guide);
            sKeys.put("layout/fragment_water_mark_0", R.layout.fragment_water_mark);
            sKeys.put("layout/fragment_wrong_question_0", R.layout.fragment_wrong_question);
            sKeys.put("layout/griditem_template_preview_0", R.layout.griditem_template_preview);
            sKeys.put("layout/item_english_sent_feedback_0", R.layout.item_english_sent_feedback);
            sKeys.put("layout/item_more_image_0", R.layout.item_more_image);
            sKeys.put("layout/item_picture_0", R.layout.item_picture);
            sKeys.put("layout/item_picture_group_0", R.layout.item_picture_group);
            sKeys.put("layout/item_resolution_0", R.layout.item_resolution);
            sKeys.put("layout/item_restore_page_detail_0", R.layout.item_restore_page_detail);
            sKeys.put("layout/listitem_template_preview_tab_0", R.layout.listitem_template_preview_tab);
            sKeys.put("layout/listitem_time_format_0", R.layout.listitem_time_format);
            sKeys.put("layout/listitem_vip_info_0", R.layout.listitem_vip_info);
            // The last of the 55 entries, matching the capacity given to the HashMap and the
            // number of registered layouts. A tag not listed here makes getLayoutId return 0.
            sKeys.put("layout/pageitem_template_preview_0", R.layout.pageitem_template_preview);
        }

        /**
         * The private constructor blocks instantiation, so the map is reached only through the
         * class name.
         */
        private InnerLayoutIdLookup() {}
    }
}
