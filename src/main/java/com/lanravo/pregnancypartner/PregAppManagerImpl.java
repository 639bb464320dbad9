/*
 * Implements the IAppManager contract for the pregnancy app, so shared modules can open this app's
 * screens and reach its services without referring to them directly. Most methods either call a
 * target screen's static starter or build an explicit Intent and start it; some reuse the caller's
 * Intent, so its extras travel along. Others send global or local broadcasts, read login state
 * from PreferenceUtil, drive singleton managers for music, floating windows, guides and dialogs,
 * or build pipe-separated analytics strings. The class keeps no fields; the shared state it
 * touches lives in statics such as App.mDefaultShareData, PublicData.expert_uids,
 * PublicData.record_user_group and the TopicDetailActivity refresh flag. Two paths, the
 * own-profile branch of startUserActivity and the uterine confirm popup, call back through
 * AppManagerWrapper, so they reach whichever manager is registered there rather than this
 * instance.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.lanravo.pregnancypartner.MySpicyDetailActivity;
import com.lamabang.spicy.SpicyPayActivity;
import com.pelmebex.MangoWebActivity;
import com.prirerix.home.base.FoundJumpUtils;
import com.prirerix.home.base.IPregManager;
import com.prirerix.home.base.PregDefine;
import com.lanravo.pregnancypartner.WebViewAct;
import com.prirerix.home.bloodpressure.AddEditRecordBloodPressureActivity;
import com.prirerix.home.bloodpressure.BloodPressureHistoryRecordActivity;
import com.prirerix.home.bloodpressure.BloodPressureRecordActivity;
import com.prirerix.home.bloodsugar.AddEditRecordBloodSugarActivity;
import com.prirerix.home.bloodsugar.BloodSugarHistoryRecordActivity;
import com.prirerix.home.bloodsugar.BloodSugarRecordActivity;
import com.prirerix.home.fetal.heart.FetalHeartBluetoothActivity;
import com.prirerix.home.helptopic.MineQAndAActivity;
import com.lanravo.pregnancypartner.ExpertIntroductionAct;
import com.prirerix.home.main.article.AlbumArticleDetailActivity;
import com.prirerix.home.main.article.BaikeArticleDetailActivity;
import com.prirerix.home.main.assistedfood.AssistedFoodHomeActivity;
import com.prirerix.home.main.baby.list.PPBabyListChangeActivity;
import com.prirerix.home.main.baby.PPFetusPostpartumAct;
import com.prirerix.home.main.baike.PregBaikeActivity;
import com.prirerix.home.main.common.PPAdvertisementCommon;
import com.prirerix.home.main.common.PPMainLauncher;
import com.prirerix.home.main.common.genericTemplate.FoodDetailAct;
import com.lanravo.pregnancypartner.PregAlbumAct;
import com.prirerix.home.main.common.genericTemplate.PregCourseTemplateArticleDetailAct;
import com.lanravo.pregnancypartner.RecipesDetailAct;
import com.prirerix.home.main.expert.OnlineExpertActivity;
import com.lanravo.pregnancypartner.AboutHospitalAct;
import com.lanravo.pregnancypartner.SelectHospitalAct;
import com.prirerix.home.main.mmchange.PregRepositoryAct;
import com.prirerix.home.main.painspot.KnowledgeListActivity;
import com.prirerix.home.main.painspot.PainSpotActivity;
import com.prirerix.home.main.preg.mediamodule.CourseVideoPlayerDetailActivity;
import com.lanravo.pregnancypartner.VideoPlayerAct;
import com.prirerix.home.main.preg.summaryanaly.PPFetusSummaryAnalyMainAct;
import com.prirerix.home.main.study.PregLmbStudyActivity;
import com.prirerix.home.main.study.views.PregStudyAdDialog;
import com.prirerix.home.main.subject.SubjectActivity;
import com.prirerix.home.member.course.audio.CourseMusicMemberActivity;
import com.prirerix.home.member.course.video.CourseDetailsActivity;
import com.prirerix.home.member.course.video.CourseVideoPlayMemberActivity;
import com.prirerix.home.music.MusicPlayerTotalControl;
import com.prirerix.home.nursing.NursingContentActivity;
import com.prirerix.home.pregnancy.PregGraduationCertificateActivity;
import com.prirerix.home.pregnancy.SelectCareForTopicActivity;
import com.prirerix.home.questions.ExpertListActivity;
import com.prirerix.home.questions.ExpertQAFeaturesActivity;
import com.prirerix.home.questions.ExpertQAListActivity;
import com.prirerix.home.questions.ExpertQAMainActivity;
import com.prirerix.home.questions.MemberCollegeActivity;
import com.prirerix.home.questions.MineQAActivityNew;
import com.prirerix.home.questions.ProblemDescriptionActivity;
import com.prirerix.home.questions.QuestionDetailActivity;
import com.prirerix.home.questions.pay.QAPayManager;
import com.prirerix.home.quickening.FetalMovementFastInDialog;
import com.prirerix.home.quickening.FetalMovementFastInManager;
import com.lanravo.pregnancypartner.QuickeningActivity;
import com.prirerix.home.quickening.FetalMovementUploadDialog;
import com.prirerix.home.subject.SubjectDetailAct;
import com.prirerix.home.uterinecontraction.UterineContractionCounterActivity;
import com.prirerix.home.uterinecontraction.UterineContractionManager;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregToolsJump;
import com.prirerix.home.video.VideoListActivity;
import com.prirerix.home.weight.FetusEvaluateRecordAct;
import com.prirerix.home.weight.WeightActivityManager;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringBabyActivity;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity;
import com.lanravo.pregnancypartner.weight.activity.WeightMainActivity;
import com.prirerix.home.widget.view.AdvertisementBean;
import com.suning.SuNingFacade;
import com.szy.weibo.util.TextUtil;
import com.tencent.tauth.Tencent;
import com.lanravo.MaMaHelp.EssenceTopicActivity;
import com.lanravo.MaMaHelp.SearchOverallAct;
import com.lanravo.MaMaHelp.SearchTopicInBang;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.emoji.entity.EmojiInfo;
import com.lanravo.pregnancypartner.CollectionAct;
import com.lanravo.MaMaHelp.lib_doyen.TalentActivity;
import com.lanravo.MaMaHelp.lib_doyen.TalentListActivity;
import com.lanravo.MaMaHelp.lib_doyen.TalentTabsAct;
import com.lanravo.MaMaHelp.lib_home.HomeActivity;
import com.lanravo.MaMaHelp.lib_message.controller.GroupChatSocketController;
import com.lanravo.pregnancypartner.MyFollowListAct;
import com.lanravo.MaMaHelp.lib_topic.NoCommetTopicListActivity;
import com.lanravo.MaMaHelp.lib_topic.PublishNormalTopicAct;
import com.lanravo.MaMaHelp.lib_topic.RecentlyViewedTopicActivity;
import com.lanravo.MaMaHelp.lib_topic.ReplyTopicActivity;
import com.lanravo.MaMaHelp.lib_topic.SelectTopicTypeDialogList;
import com.lanravo.MaMaHelp.lib_topic.SelectTopicTypeExpertsActivity;
import com.lanravo.MaMaHelp.lib_topic.Select_TaoBao_Goods;
import com.lanravo.MaMaHelp.lib_topic.Tao_Bao_Info_Upload;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.UserTopicListAct;
import com.lanravo.MaMaHelp.lib_topic.TopicZanListActivity;
import com.lanravo.MaMaHelp.lib_topic.controller.DraftDBHandle;
import com.lanravo.MaMaHelp.lib_topic.hot.HotTopicRankAct;
import com.lanravo.MaMaHelp.lib_web.FullScreenWebViewActivity;
import com.lanravo.MaMaHelp.lib_web.WebActivity;
import com.lanravo.MaMaHelp.lib_web.ui.BaseWebView;
import com.lanravo.MaMaHelp.maindialog.MainDialogManager;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.ApplyTryoutGoodsActivity;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.LotteryActivity;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.MyPrizeAcivity;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryCenterApplySuccessActivity;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryOutGoodsDetailActivity;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryOutGoodsDetailApplyTryOutAct;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryOutGoodsDetailSecondGrabAct;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryoutApplyListActivity;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryoutEssenceActivity;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryoutIndexActivity;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryoutReportListActivity;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryoutSecGrabActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.FocusAndFansEnum;
import com.lanravo.base.IAppManager;
import com.lanravo.base.PublicData;
import com.lanravo.base.db.DraftTableDao;
import com.lanravo.base.db.RecordDraftDao;
import com.lanravo.base.domain.Banner;
import com.lanravo.base.domain.DraftBean;
import com.lanravo.base.domain.DressUpBean;
import com.lanravo.base.domain.LmbShareConfigData;
import com.lanravo.draft.DraftListActivity;
import com.lanravo.draft.DraftListFragment;
import com.lanravo.guide.GuideManager;
import com.lanravo.interfaces.SmartDialogCallB;
import com.lanravo.lib_adv.domain.PrivateTaskInfo;
import com.lanravo.lib_adv.utils.BrushAd;
import com.lanravo.pregnancypartner.BangAddAct;
import com.lanravo.pregnancypartner.BangDetailAct;
import com.lanravo.lib_bang.MaMaHelp.BangVideoDetailActivityNew;
import com.lanravo.lib_bang.MaMaHelp.BangVideoDetailListActivity;
import com.lanravo.lib_earlyedu.EarlyEduTaskActivity;
import com.lanravo.lib_earlyedu.GrowUpMilestonesActivity;
import com.lanravo.lib_earlyedu.MilepostListTabActivity;
import com.lanravo.lib_earlyedu.evaluation.EvaluationCenterActivity;
import com.lanravo.lib_live.LiveMainActivity;
import com.lanravo.lib_live.LiveMainListActivity;
import com.lanravo.lib_live.LiveMineListActivity;
import com.lanravo.lib_live.LiveNotificationWindows;
import com.lanravo.lib_live.view.ShortcutViewManage;
import com.lanravo.groupchat.GroupChatActivity;
import com.lanravo.lib_message.MaMaHelp.GroupChatBangHot;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.lib_message.MaMaHelp.GroupChatNew;
import com.lanravo.lib_message.MaMaHelp.GroupChatNoCreate;
import com.lanravo.lib_message.MaMaHelp.GroupChatSearch;
import com.lanravo.lib_message.MaMaHelp.MyFavoritesSelectorActivity;
import com.lanravo.lib_message.MaMaHelp.SearchMyFansActivity;
import com.lanravo.groupchat.SendSecretSmsNew;
import com.lanravo.lib_share.MaMaHelp.InputShareUser;
import com.lanravo.lib_share.utils.ShareMaster;
import com.lanravo.lib_topic.model.RecordDbInfo;
import com.lanravo.lib_topic.model.ReplyTopicParam;
import com.lanravo.lib_topic.utils.TopicUtils;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.record.AllTimeAxisRecordActivity;
import com.lanravo.record.ApplyForOpenRecordActivity;
import com.lanravo.record.DraftTabActivity;
import com.lanravo.record.OpenSmartDialog;
import com.lanravo.record.RecordDetailActivity;
import com.lanravo.record.RecordDetailsBigPicModeActivity;
import com.lanravo.record.SendRecordActivity7550;
import com.lanravo.record.analy.img.ScanImgService;
import com.lanravo.record.utils.EventManager;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolWidget;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Holds no instance state, so every call reads or writes state only through statics and singletons
 * of other classes; any number of instances behave the same, and method order matters only where
 * those shared objects need it.
 */
public class PregAppManagerImpl implements IAppManager {

    @Override
    public String getUid(Context context) {
        // The current user id comes from PregHomeTools; startPregAlbumAct reuses this getter to
        // put the uid into the album intent, so both always agree on who the current user is.
        return PregHomeTools.getUid(context);
    }

    @Override
    public String getFace(Context context) {
        return PregHomeTools.getFace(context);
    }

    @Override
    public String getNickname(Context context) {
        return PregHomeTools.getNickname(context);
    }

    @Override
    public void setAppDefaultShareData(LmbShareConfigData mDefaultShareData) {
        // The share config is kept in a static field on App, so it is process-wide: the last value
        // set here is what getAppDefaultShareData hands back, as the same reference, to every
        // caller.
        App.mDefaultShareData = mDefaultShareData;
    }

    @Override
    public LmbShareConfigData getAppDefaultShareData() {
        return App.mDefaultShareData;
    }

    @Override
    public void startUserActivity(Context context, Intent intent, String uid, int plat) {
        // An empty uid ends the call before any lookup, so no screen opens and none of the three
        // branches below runs.
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        // Both the comma-separated expert list and the uid are wrapped in commas, so only a whole
        // id matches. With expert_uids "12,345" the test string is ",12,345,"; uid 34 gives ",34,"
        // and is not found, while uid 345 gives ",345," and opens the expert page.
        if (!StringUtils.isEmpty(PublicData.expert_uids) && ("," + PublicData.expert_uids + ",").contains("," + uid + ",")) {
            startExpertIndexActivity(context, uid);
        } else if (uid.equals(PreferenceUtil.getInstance(context).getString("loginUser_uid", "")) && 22 != plat) {
            AppManagerWrapper.getInstance().getAppManger().startPregMineActivity(context);
        } else {
            // Every other uid ends here, and so does the user's own uid when plat is 22; the
            // Intent parameter is not passed on to the detail screen.
            UserDetailAct.startInstance(context, uid);
        }
    }

    @Override
    public void startTrialCenterIndex(Context context) {
        context.startActivity(new Intent(context, TryoutIndexActivity.class));
    }

    @Override
    public void startExternalWebView(Context context, HashMap<String, Object> map) {
        // Same destination as startBaseWebView(Context, HashMap): the map is handed to
        // BaseWebView.startBy as it is, so its keys must be those that starter reads, such as url.
        BaseWebView.startBy(context, map);
    }

    @Override
    public void startInsideWebView(Context context, Intent intent) {
        // The caller's intent is reused, so any extras it already holds reach WebActivity;
        // setClass replaces whatever component it named before, and a null intent would throw
        // here.
        intent.setClass(context, WebActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startTopicDetail(Context context, String tid, int from, int msgId) {
        // The three startTopicDetail overloads differ only in the extra routing value passed to
        // TopicUtils: a message id, nothing, or a referrer string.
        TopicUtils.startTopicDetailAct(context, tid, from, msgId);
    }

    @Override
    public void startTopicDetail(Context context, String tid, int from) {
        TopicUtils.startTopicDetailAct(context, tid, from);
    }

    @Override
    public void startTopicDetail(Context context, String tid, int from, String from_ref) {
        TopicUtils.startTopicDetailAct(context, tid, from, from_ref);
    }

    @Override
    public void startGoldMyActivity(Context context) {
        MySpicyDetailActivity.startMySpicyDetailActivity(context);
    }

    @Override
    public void startBangDetailActivity(Context context, String bid, String key) {
        BangDetailAct.startBangAct(context, bid, key);
    }

    @Override
    public void startBangDetailActivity2(Context context, String bid, String key) {
        BangDetailAct.startBangAct2(context, bid, key);
    }

    @Override
    public void startBangDetailActivityForResult(Activity activity, String bid, int requestcode, String key) {
        // The intent is built here rather than through BangDetailAct's starters so that
        // startActivityForResult can be used; the result returns to the given activity's
        // onActivityResult under requestcode.
        Intent intent = new Intent(activity, BangDetailAct.class);
        // The board id and the source key travel under the extra names bid and source_from.
        intent.putExtra("bid", bid);
        intent.putExtra("source_from", key);
        activity.startActivityForResult(intent, requestcode);
    }

    @Override
    public void startApplyTryoutGoodsActivity(Activity activity, int requestCode, JSONObject jsonObject, JSONObject extend_info, String share_type, String share_id, int position) {
        ApplyTryoutGoodsActivity.startActivityForResult(activity, requestCode, jsonObject, extend_info, share_type, share_id, position);
    }

    @Override
    public void startTryoutApplyListActivity(Context context, Intent intent) {
        Intent i = new Intent(context, TryoutApplyListActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP means that if this screen is already on top of the task, that
        // instance gets onNewIntent instead of a second copy being stacked on it.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    @Override
    public void startTryOutGoodsDetailSecondGrab(Context context, String goodsid) {
        // There are two ways to reach the second-grab screen: this one builds its own single-top
        // intent carrying goodsid, while startTryOutGoodsDetailSecondGrabAct takes a ready intent
        // and only sets its class, without the flag.
        Intent intent1 = new Intent(context, TryOutGoodsDetailSecondGrabAct.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent1.putExtra("goodsid", goodsid);
        context.startActivity(intent1);
    }

    @Override
    public void startTryOutGoodsDetailSecondGrabAct(Context context, Intent intent) {
        intent.setClass(context, TryOutGoodsDetailSecondGrabAct.class);
        context.startActivity(intent);
    }

    @Override
    public void startTryOutGoodsDetailActivity(Context context, String tryId) {
        Intent intent = new Intent(context, TryOutGoodsDetailActivity.class);
        // The item id is sent under the extra name tryId, the same key the apply-tryout variant
        // below uses.
        intent.putExtra("tryId", tryId);
        context.startActivity(intent);
    }

    @Override
    public void startTryoutIndexActivity(Context context, Intent intent) {
        context.startActivity(new Intent(context, TryoutIndexActivity.class));
    }

    @Override
    public void startTryOutGoodsDetailApplyTryOut(Context context, String tryId) {
        // Follows the same single-top pattern as the second-grab starter.
        // startTryOutGoodsDetailApplyTryOutAct is its counterpart that keeps the caller's intent
        // and extras but adds no flag.
        Intent intent = new Intent(context, TryOutGoodsDetailApplyTryOutAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tryId", tryId);
        context.startActivity(intent);
    }

    @Override
    public void startTryOutGoodsDetailApplyTryOutAct(Context context, Intent intent) {
        intent.setClass(context, TryOutGoodsDetailApplyTryOutAct.class);
        context.startActivity(intent);
    }

    @Override
    public void startTryoutSecGrabActivity(Context context, Intent intent) {
        Intent i = new Intent(context, TryoutSecGrabActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    @Override
    public void startTryoutEssenceActivity(Context context, Intent intent) {
        TryoutEssenceActivity.launchActivity(context);
    }

    @Override
    public void startTryoutReportListActivity(Context context, String tryId, String fromUid) {
        TryoutReportListActivity.startIntance(context, tryId, fromUid);
    }

    @Override
    public void startMainTab(Context context, Intent intent) {
        // A null intent is replaced with an empty one, so the method can still open MainAct and
        // takes the tab from the default below.
        if (intent == null) {
            intent = new Intent();
        }
        // The index extra is copied into selectTab, which MainAct receives; an intent with index 2
        // opens with selectTab 2, and one with no index extra gets 0.
        intent.putExtra("selectTab", intent.getIntExtra("index", 0));
        intent.setClass(context, MainAct.class);
        context.startActivity(intent);
    }

    @Override
    public void startSearchMyFans(Context context, int plat, String tid) {
        // The context is cast to Activity, so callers must pass an Activity; any other Context
        // throws ClassCastException before the search screen opens.
        SearchMyFansActivity.openAct((Activity) context, plat, tid);
    }

    @Override
    public void startLogin(Context context, Intent intent) {
        context.startActivity(new Intent(context, LoginAct2.class));
    }

    @Override
    public void startGroupChatSearch(Context context, Intent intent) {
        Intent i = new Intent();
        i.setClass(context, GroupChatSearch.class);
        context.startActivity(i);
    }

    @Override
    public void startSearchTopicInBang(Context context, String bid) {
        SearchTopicInBang.startSearchTopicAct(context, bid);
    }

    @Override
    public void startSearchOverallAct(Context context, String fromkey) {
        // This overload fixes the search type at 1 and forwards to the three-argument version, so
        // both end in SearchOverallAct.startAct.
        startSearchOverallAct(context, 1, fromkey);
    }

    @Override
    public void startSearchOverallAct(Context context, int type, String fromkey) {
        SearchOverallAct.startAct(context, type, fromkey);
    }

    @Override
    public void startGroupChatBangHot(Context context, Intent intent) {
        // Like the other group-chat starters that take an intent, this sets the class on the
        // caller's intent, so the extras it carries reach the target and the intent must not be
        // null.
        intent.setClass(context, GroupChatBangHot.class);
        context.startActivity(intent);
    }

    @Override
    public void startGroupChatNew(Context context, Intent intent) {
        intent.setClass(context, GroupChatNew.class);
        context.startActivity(intent);
    }

    @Override
    public void startGroupChatNoCreate(Context context, Intent intent) {
        Intent i = new Intent();
        i.setClass(context, GroupChatNoCreate.class);
        context.startActivity(i);
    }

    @Override
    public void startGroupChatActivity(Context context, Intent intent) {
        intent.setClass(context, GroupChatActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startGroupChatDetailMemberNew(Context context, Intent intent) {
        intent.setClass(context, GroupDetailAct.class);
        context.startActivity(intent);
    }

    @Override
    public void startGroupChatActivity(Context context, String bid, String city, String savePath) {
        // The bid, city and save path go straight to GroupChatActivity's own starter, unlike the
        // overload above that forwards a prepared intent.
        GroupChatActivity.startInstance(context, bid, city, savePath);
    }

    @Override
    public void startSendSecretSmsNew(Context context, String uid, String nickName, String source) {
        SendSecretSmsNew.startInstance(context, uid, nickName, source);
    }

    @Override
    public void startInputShareUser(Context context, Intent intent) {
        intent.setClass(context, InputShareUser.class);
        context.startActivity(intent);
    }

    @Override
    public void startMyFavoritesSelectorActivity(Context context, Intent intent) {
        intent.setClass(context, MyFavoritesSelectorActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startBaseWebView(Context context, HashMap<String, Object> map) {
        BaseWebView.startBy(context, map);
    }

    @Override
    public void startBaseWebView(Context context, String url) {
        // A bare url is wrapped in a single-entry map under the key url, the form
        // BaseWebView.startBy takes; startYouzanWebActivity also comes through here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        BaseWebView.startBy(context, params);
    }

    @Override
    public void refreshActiveWebV(Context context) {
        // Only a static flag on TopicDetailActivity is set; this method starts no refresh itself,
        // and a null context leaves the flag as it was.
        if (context != null) {
            TopicDetailActivity.isRefreshActiveWebView = true;
        }
    }

    @Override
    public void startTalentActivity(Context context, Intent intent) {
        context.startActivity(new Intent(context, TalentActivity.class));
    }

    @Override
    public void startTalentTabsActivity(Context context) {
        TalentTabsAct.startInstace(context);
    }

    @Override
    public void startTalentListActivity(Context context, Intent intent) {
        intent.setClass(context, TalentListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startVideoDetailAct(Context context, String from_ref, String vid) {
        VideoPlayerAct.startVideoPlayerDetailActivity(context, from_ref, "", "");
    }

    @Override
    public void startjumpAD(Context mContext, Banner bean, Activity ac, HashMap<String, Object> map) {
        // The banner is turned into bundle keys typeId (from bean.type), typeValue (from bean.url)
        // and mFrom, and PPAdvertisementCommon.JumpFromAD picks the destination from them; bean
        // must be non-null because its fields are read at once.
        Bundle _bundle = new Bundle();
        _bundle.putString("typeId", bean.type);
        _bundle.putString("typeValue", bean.url);
        _bundle.putInt("mFrom", bean.mFrom);
        // tid is added only when non-empty, so the bundle lacks the key rather than holding an
        // empty value.
        if (!TextUtil.isEmpty(bean.tid)) {
            _bundle.putString("tid", bean.tid);
        }
        PPAdvertisementCommon.JumpFromAD(mContext, _bundle);
    }


    @Override
    public void startSendTopicNormalActivityByExt(Context mContext, String hint, String from_ref, String type, boolean isMakeSureRecordDefaultRecord, boolean isMakeSureFetalRecordDefaultRecord, String isUserOldDraft, int playViewMode) {
        // All arguments, including the two default-record switches, the old-draft choice and the
        // play mode, pass straight to PublishNormalTopicAct's extended starter.
        PublishNormalTopicAct.startInstanceExt(mContext, hint, from_ref, type, isMakeSureRecordDefaultRecord, isMakeSureFetalRecordDefaultRecord, isUserOldDraft, playViewMode);
    }

    @Override
    public void startSendTopicNormalActivity(Context mContext, String bid, String city, String from_ref, String type, boolean hasFinishItself, int playMode, int requestCode) {
        PublishNormalTopicAct.startInstanceForHint(mContext, bid, city, from_ref, type, hasFinishItself, playMode, requestCode);
    }

    @Override
    public void startSendTopicNormalActivity(Context mContext, String from_ref, int playMode) {
        PublishNormalTopicAct.startInstance(mContext, from_ref, playMode);
    }

    @Override
    public void startTao_Bao_Info_Upload(Context mContext, boolean from_ref) {
        Tao_Bao_Info_Upload.startInstance(mContext, from_ref);
    }

    @Override
    public void startAllBangTabAct(Context context, boolean flag, int from_ref) {
        BangAddAct.startAllBangTabAct(context, flag, from_ref);
    }

    @Override
    public void startVideoPlayerAct(Context context, String vid) {
        // The fixed second argument "1" goes to the video player's starter with the given vid.
        VideoPlayerAct.startVideoPlayerDetailActivity(context, vid, "1");
    }

    @Override
    public void startReplyTopicActivityForResult(Activity context, String bid, String tid, String uid, String replyid, String title, String type, String name, String reply_time, String floor, String desc, int reply_id_index, int from) {
        // The long argument list goes to ReplyTopicActivity's for-result starter; the overload
        // below carries the same data bundled in a ReplyTopicParam.
        ReplyTopicActivity.startActForResult(context, bid, tid, uid, replyid, title, type, name, reply_time, floor, desc, reply_id_index, from);
    }

    @Override
    public void startReplyTopicActivityForResult(Activity context, ReplyTopicParam replyTopicParam, int from) {
        ReplyTopicActivity.startActForResult(context, replyTopicParam, from);
    }

    @Override
    public void advExpoSureUrl(Context context, String expoUrl) {
        // The exposure url goes to BrushAd.expoSureUrl, which handles the ad exposure report.
        BrushAd.expoSureUrl(context, expoUrl);
    }

    @Override
    public void shareMasterDialog(LmbBaseActivity act, Tencent mTencent, String title, String link, String thumb, String type, int plat, String from_ref) {
        // The share fields are set on the ShareMaster before showDialog, so the dialog is built
        // with this title, link, thumbnail and type; the show type 2 is also set before showing.
        ShareMaster sm2 = new ShareMaster(act, mTencent, plat, from_ref);
        sm2.shareTitle = title;
        sm2.shareLink = link;
        sm2.shareThumb = thumb;
        sm2.shareType = type;
        sm2.setShowType(2);
        sm2.showDialog();
    }

    @Override
    public void initFloatTask(Context context, PrivateTaskInfo floatTaskBean) {
        // A global broadcast with action HomeActivity.HOME_TASK carries the task under FloatTask;
        // putExtra accepts the object only because PrivateTaskInfo is Serializable or Parcelable,
        // and any receiver registered for that action gets it.
        Intent intent = new Intent();
        intent.setAction(HomeActivity.HOME_TASK);
        intent.putExtra("FloatTask", floatTaskBean);
        context.sendBroadcast(intent);
    }

    @Override
    public void startPersonInfoActivity(Context context, Intent intent) {
        UpdatePersonDataAct.startInstance(context);
    }

    @Override
    public void startSignInWebActivity(Context context) {
        // The device id from BaseTools.getIMEI and the t_skey cookie both become query values in
        // the check-in url.
        String IMEI = BaseTools.getIMEI(context);
        String tSkey = "";
        if (Tools.getCookie(context) != null) {
            // Every stored cookie is scanned and the last one named t_skey wins; with no cookie
            // store or no such cookie, tSkey stays empty and the url is still built.
            for (int i = 0; i < Tools.getCookie(context).getCookies().size(); i++) {
                if ("t_skey".equals(Tools.getCookie(context).getCookies().get(i).getName())) {
                    tSkey = Tools.getCookie(context).getCookies().get(i).getValue();
                }
            }
        }
        // PregDefine.checkin_key is the prefix that the key value follows; client version, market,
        // platform flags and the device id are appended as query parameters.
        String url = PregDefine.checkin_key + tSkey + "&client_ver=" + PregDefine.client_ver + "&market=" + BaseDefine.getMarket() + "&f=preg&os=android&device_id=" + IMEI + "&b=1";
        // The context is cast to Activity, so this must be called from an Activity.
        WebViewAct.startInstance((Activity) context, url);
    }

    @Override
    public boolean isBangDetailActivity(Context mContext) {
        // This is a type check only: it is true when the given context is itself a BangDetailAct,
        // and false for null or any other context.
        return mContext instanceof BangDetailAct;
    }

    @Override
    public void startGroupChatDetailMemberNewFroResult(Context mContext, String bid, int code) {
        // Only an LmbBaseActivity can receive a result here; any other context gets a plain start
        // of the same screen with the board id.
        if (mContext instanceof LmbBaseActivity) {
            GroupDetailAct.startInstanceFroResult((LmbBaseActivity) mContext, bid, code);
        } else {
            GroupDetailAct.startActivity(mContext, bid);
        }
    }

    @Override
    public void sendMagicEmoji(Context context, String msgBangId, EmojiInfo emojiInfo) {
        // The emoji goes out through the GroupChatSocketController singleton; the context
        // parameter is not needed for the send.
        GroupChatSocketController.getInstance().sendMagicEmoji(msgBangId, emojiInfo);
    }

    @Override
    public void sendBroadcastTopicListActivity(Context context) {
        // This is a global broadcast on the plain action topic_list_refresh_list, so receivers
        // registered only with LocalBroadcastManager will not get it.
        context.sendBroadcast(new Intent("topic_list_refresh_list"));
    }

    @Override
    public void startTopicListActivity(Context context, String mAccount) {
        UserTopicListAct.startInstanceFromMine(context, mAccount);
    }

    @Override
    public void startFocusAndFansActivity(Context context, String userId, FocusAndFansEnum focusAndFans) {
        MyFollowListAct.startInstance(context, userId, focusAndFans);
    }

    @Override
    public void startLiveMainListActivity(Context context, String from) {
        LiveMainListActivity.startActivity(context, from);
    }

    @Override
    public void startLiveMainListActivity(Context context) {
        LiveMainListActivity.startActivity(context);
    }

    @Override
    public void startLiveMainActivity(Context context, String url) {
        if (url == null) {
            return;
        }
        // The url is an id#mode[#from] spec: "123#playback#push" starts playback of 123 with from
        // push, and "123#player" starts the room player with from empty; a single part or an
        // unknown mode opens nothing.
        String data[] = url.split("#");
        if (data.length >= 2) {
            String from = "";
            if (data.length >= 3) {
                from = data[2];
            }
            // Modes match case-insensitively, so PLAYBACK and Player are accepted too.
            if ("playback".equalsIgnoreCase(data[1])) {
                LiveMainActivity.startActivityPlayback(context, data[0], from);
            } else if ("player".equalsIgnoreCase(data[1])) {
                LiveMainActivity.startActivityPlayerByRoomId(context, data[0], from);
            }
        }
    }

    @Override
    public void startLivePlayerActivity(Context context, String roomId, String from) {
        // startLivePlayerActivity and startActivityPlayerByRoomId pass the same arguments to
        // different LiveMainActivity starters, so picking the wrong one changes how roomId is
        // treated.
        LiveMainActivity.startActivityPlayer(context, roomId, from);
    }

    @Override
    public void startActivityPlayerByRoomId(Context context, String roomId, String from) {
        LiveMainActivity.startActivityPlayerByRoomId(context, roomId, from);
    }

    @Override
    public void startLivePlaybackActivity(Context context, String videoId, String from) {
        LiveMainActivity.startActivityPlayback(context, videoId, from);
    }

    @Override
    public void startMineActivityForResult(Context context, String uid, int code, int action) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.setClass(context, UserDetailAct.class);
        context.startActivity(intent);
    }

    @Override
    public void startActivityForSendTopic(Context context, String bid, int type) {
        Select_TaoBao_Goods.startActivityForSendTopic(context, bid, type);
    }

    @Override
    public void startLiveMineListActivity(Context context, String anchor_id) {
        LiveMineListActivity.startLiveMineListActivity(context, anchor_id);
    }

    @Override
    public void showRoamController(Context context) {
        // This acts only when the context is a TopicDetailActivity; for any other context, or
        // null, the call does nothing.
        if (context != null && context instanceof TopicDetailActivity) {
            ((TopicDetailActivity) context).showRoamController();
        }
    }

    @Override
    public void startWindowsService(Context context, String idCode, String liveTime, String startTime, String liveImg) {
        LiveNotificationWindows.startWindowsService(context, idCode, liveTime, startTime, liveImg);
    }

    @Override
    public void startWeightMotherAndBaby(Context activity, int type) {
        // type 1 opens mother data entry and 2 opens baby data entry (which casts, so it needs an
        // Activity); 3 opens the growth main screen, and any other value does nothing.
        switch (type) {
            case 1:
                WeightAntenatalDataEnteringMotherActivity.startInstance(activity);
                break;
            case 2:
                WeightAntenatalDataEnteringBabyActivity.startInstance((Activity) activity);
                break;
            case 3:
                PPMainLauncher.growthMainAct(activity);
                break;
        }
    }

    @Override
    public void startSpicyPayActivity(Context context) {
        SpicyPayActivity.startInstance(context);
    }

    @Override
    public void addWindow(Activity activity) {
        try {
            // The window is registered under the activity's simple class name; any exception is
            // swallowed and its stack trace printed only when BaseDefine.DEBUG is set.
            ShortcutViewManage.getManage().addWindow(activity.getClass().getSimpleName());
        } catch (Exception e) {
            if (BaseDefine.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void removeWondow(Activity activity) {
        // Unlike addWindow, removal takes no name and is not guarded by try/catch, so an exception
        // from the manager reaches the caller.
        ShortcutViewManage.getManage().removeWindow();
    }

    @Override
    public void startEvaluationActivity(Context context, String subTitle) {
        EvaluationCenterActivity.startEvaluationActivity(context, subTitle);
    }

    @Override
    public void startEvaluationActivity(Context context, String planId, int position) {
        EvaluationCenterActivity.startEvaluationActivity(context, planId, position);
    }

    @Override
    public void startApplyForOpenRecordActivity(Context context, int recordApplyStatus) {
        ApplyForOpenRecordActivity.startApplyForOpenRecordActivity(context, recordApplyStatus);
    }

    @Override
    public void startForResultApplyForOpenRecordActivity(Activity context, int recordApplyStatus) {
        // The request code is fixed at 10001, so the calling activity must check for that value in
        // onActivityResult; the status travels as record_apply_status.
        Intent intent = new Intent(context, ApplyForOpenRecordActivity.class);
        intent.putExtra("record_apply_status", recordApplyStatus);
        context.startActivityForResult(intent, 10001);
    }

    @Override
    public void startSendRecordActivity(Context context, String planId, String title) {
        SendRecordActivity7550.startSendRecordActivity(context, planId, title);
    }

    @Override
    public void startSendRecordActivity(Context context, String bid, String city, int from) {
        SendRecordActivity7550.startSendRecordActivity(context, bid, city, from);
    }

    @Override
    public void startSendRecordActivity(Context context, String type, int from, String msg_title, String msg_id) {
        // from is remapped before forwarding: 1 becomes 2 and any other value becomes -1. In the
        // call below from also moves to the last position.
        if (1 == from) {
            from = 2;
        } else {
            from = -1;
        }
        SendRecordActivity7550.startSendRecordActivity(context, type, msg_title, msg_id, from);
    }

    @Override
    public void startSelectCityForHospitalAct(Context context) {
        // This and the following starters through startWeeklyTask pass their arguments to
        // FoundJumpUtils, which owns the actual navigation for these found-page tools.
        FoundJumpUtils.startSelectHospitalAct(context);
    }

    @Override
    public void startVaccineDetailAct(Context context) {
        FoundJumpUtils.startVaccine(context);
    }

    @Override
    public void startPregCheckTimeListAct(Context context) {
        FoundJumpUtils.startPregCheckTimeList(context);
    }

    @Override
    public void startFetalMovementService(Context context) {
        FoundJumpUtils.startFetalMovementService(context);
    }

    @Override
    public void startFetalMovementActivity(Context context) {
        FoundJumpUtils.startFetalMovementActivity(context);
    }

    @Override
    public void startEatWhat(Context context, String uid) {
        FoundJumpUtils.startEatWhat(context, uid);
    }

    @Override
    public void startPrenatalDucate(Context context) {
        FoundJumpUtils.startPrenatalDucate(context);
    }

    @Override
    public void startExpertVideoListAct(Context context, boolean auto) {
        FoundJumpUtils.startExpertVideoListAct(context, auto);
    }

    @Override
    public void startWeeklyTask(Context context) {
        FoundJumpUtils.startWeeklyTask(context);
    }

    @Override
    public void showConfirmDialog(Context context, String title, String text, DialogInterface.OnClickListener onSubmitButtonClick, String cancelButtonText, DialogInterface.OnClickListener clickListener, boolean cancelable) {
        // Both confirm-dialog methods take the same parameters; this one uses BaseTools and
        // showSystemConfirmDialog uses ToolWidget, so which one is called decides the dialog's
        // implementation.
        BaseTools.showConfirmDialog(context, title, text, onSubmitButtonClick, cancelButtonText, clickListener, cancelable);
    }

    @Override
    public void showSystemConfirmDialog(Context context, String title, String text, DialogInterface.OnClickListener onSubmitButtonClick, String cancelButtonText, DialogInterface.OnClickListener clickListener, boolean cancelable) {
        ToolWidget.showSystemConfirmDialog(context, title, text, onSubmitButtonClick, cancelButtonText, clickListener, cancelable);
    }

    @Override
    public void startGrowUpMilestonesActivity(Context context, String from_ref, String taskId) {
        GrowUpMilestonesActivity.startActivity(context, from_ref, taskId);
    }

    @Override
    public void startEarlyEduTaskActivity(Context context, String from_ref, String taskId) {
        EarlyEduTaskActivity.startActivity(context, from_ref, taskId);
    }

    @Override
    public void refreshPregHome(Context context) {
        // The local broadcast reaches only receivers registered through LocalBroadcastManager in
        // this process; MainAct.sendSwitchStatusReceiver then runs as well, on every call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.prirerix.ChangeBabyAndRefreshHome"));
        MainAct.sendSwitchStatusReceiver(context);
    }

    @Override
    public void selectSendTopicTypeActivity(Activity context) {
        SelectTopicTypeDialogList.startActivity(context);
    }

    @Override
    public void startDraftListActivity(Context context) {
        startDraftListActivity(context, 0);
    }

    @Override
    public void startDraftListActivity(Context context, int tab) {
        // An empty record_user_group, or one equal to E in any case, gets the plain draft list;
        // any other group gets the tabbed screen opened at tab, which is 0 when the one-argument
        // overload is used.
        if (TextUtils.isEmpty(PublicData.record_user_group) || "E".equals(PublicData.record_user_group.toUpperCase())) {
            DraftListActivity.startDraftListActivity(context);
        } else {
            DraftTabActivity.startActivity(context, tab);
        }
    }

    @Override
    public int getDraftCount(Context context) {
        // The draft count comes from DraftListFragment's static counter, independent of which
        // draft screen startDraftListActivity would open.
        return DraftListFragment.getDraftCount(context);
    }

    @Override
    public void startPregAlbumAct(Context context) {
        Intent intent = new Intent(context, PregAlbumAct.class);
        // The album is opened for the uid returned by getUid, so it always shows the current
        // user's album.
        intent.putExtra("uid", getUid(context));
        context.startActivity(intent);
    }

    @Override
    public void startWeightAntenatalDataEnteringBabyActivity(Activity activity) {
        FoundJumpUtils.startWeightAntenatalDataEnteringBabyActivity(activity);
    }

    @Override
    public void pasePublicData(JSONObject jsonObject) {
        // The JSON goes straight to PublicData.paseJsonData, which fills the static PublicData
        // fields such as expert_uids and record_user_group that other methods here read.
        PublicData.paseJsonData(jsonObject);
    }

    @Override
    public void collectAdvExposureData(Context context, String sContent) {
        // Only search screens report, and only with non-empty content; the record is code 10211
        // with the content followed by four blank pipe-separated fields.
        if (context != null && !TextUtil.isEmpty(sContent) && context instanceof SearchOverallAct) {
            BaseTools.collectStringData(context, "10211", sContent + "| | | | "); //搜索
        }
    }

    @Override
    public void collectAdvBrushData(Context context, String sContent) {
        // A null context returns early; unlike the exposure method, empty content is still
        // reported, under code 10212.
        if (context == null) {
            return;
        }
        if (context instanceof SearchOverallAct) {
            BaseTools.collectStringData(context, "10212", sContent + "| | | | "); //搜索
        }
    }

    @Override
    public void startPPBabyGrowthMainActivity(Context context, int tabIndex) {
        FoundJumpUtils.startPPBabyGrowthMainActivity(context, tabIndex);
    }

    @Override
    public void startFetusEvaluateRecord(Context context, int fromType) {
        FetusEvaluateRecordAct.startInstance(context, fromType);
    }

    @Override
    public void startPPBabyGrowthMainActivity(Context context) {
        // The no-argument-tab overload passes -1 as the tab index to FoundJumpUtils.
        FoundJumpUtils.startPPBabyGrowthMainActivity(context, -1);
    }

    @Override
    public boolean startPPAppraiseDialogActivity(Context context, int from_ref) {
        // The boolean returned by PPAppraiseDialogActivity's starter is handed back unchanged to
        // the caller.
        return PPAppraiseDialogActivity.startInstanceForCurrentAct(context, from_ref);
    }

    @Override
    public void startCourseDetailActivity(Context context, String type, String couid, String from_ref) {
        // type "1" opens the course video player and "2" opens the template article; any other
        // value, including null, opens nothing.
        if ("1".equals(type)) {
            CourseVideoPlayerDetailActivity.startActivity(context, couid, from_ref);
        } else if ("2".equals(type)) {
            PregCourseTemplateArticleDetailAct.startActivity(context, type, couid, from_ref);
        }
    }

    @Override
    public void startTopicZanListActivity(Context context, String tid) {
        TopicZanListActivity.startActivity(context, tid);
    }

    @Override
    public void sendAppraiseBroadcast(Context context, String action, int from_ref) {
        if (context != null) {
            // from_ref travels as the int extra from on the caller-chosen action, sent locally; a
            // null context sends nothing.
            Intent intent = new Intent(action);
            intent.putExtra("from", from_ref);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void sendRefreshMyLikeReceiver(Context context) {
        // This goes to WeightActivityManager.refreshSummaryAnaly(true) rather than sending a
        // broadcast.
        WeightActivityManager.getInstance(context).refreshSummaryAnaly(true);
    }

    @Override
    public void startPregnantDictionaryActivity(Context context, String from_ref) {
        PregBaikeActivity.startActivity(context);
    }

    @Override
    public void startRecentlyViewedTopicActivity(Context context, int from_ref) {
        RecentlyViewedTopicActivity.startActivity(context, from_ref);
    }

    @Override
    public void startPregVideoDetailAct(Context context, String from_ref, String vid, int userLabelDemo, String labeName) {
        VideoPlayerAct.startVideoPlayerDetailActivity(context, from_ref, vid, labeName);
    }

    @Override
    public void startFoodDetailAct(Context context, String fid) {
        Intent intent = new Intent();
        intent.setClass(context, FoodDetailAct.class);
        // The food id is sent under the extra name fid on a newly built intent.
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }

    @Override
    public void startSwitchBabyList(Activity context, int requestCode) {
        PPBabyListChangeActivity.startInstance(context);
    }

    @Override
    public void startMilepostListTabActivity(Context context) {
        MilepostListTabActivity.startMilepostListTabActivity(context);
    }

    @Override
    public void startEvaluationActivity(Context context, String from_ref, String groupId) {
        EvaluationCenterActivity.startEvaluationActivity(context, from_ref, groupId);
    }

    @Override
    public void startPhoneBindActivity(Context context) {
        // The phone binding entry calls PhoneFindPwdActivity's starter with the fixed argument 3.
        PhoneFindPwdActivity.startInstance(context, 3);
    }

    @Override
    public void startScoreTabActivity(Context context) {
        // The score screen opens on tab 0 here, and startScoreTabActivityCheckedSecond opens it on
        // tab 1.
        ScoreAct.startScoreActActivity(context, 0);
    }

    @Override
    public void startNoCommetTopicListActivity(Context context) {
        // This overload opens the screen with no extras; the one below passes from_ref and the
        // reply status through NoCommetTopicListActivity's own starter.
        context.startActivity(new Intent(context, NoCommetTopicListActivity.class));
    }

    @Override
    public void startNoCommetTopicListActivity(Context context, String from_ref, String wzapp_reply_status) {
        NoCommetTopicListActivity.startActivity(context, from_ref, wzapp_reply_status);
    }

    @Override
    public void startScoreTabActivityCheckedSecond(Context context) {
        ScoreAct.startScoreActActivity(context, 1);
    }

    @Override
    public void showGuidView(Activity activity, int type, View view) {
        // Show, location update and cleanup all go to the same GuideManager singleton, so
        // cleanUpGuidView clears what showGuidView put up.
        GuideManager.getInstance().show7302GuidView(activity, type, view);
    }

    @Override
    public void updateGuideViewLocation() {
        GuideManager.getInstance().updateFViewLocation();
    }

    @Override
    public void cleanUpGuidView() {
        GuideManager.getInstance().cleanUp();
    }

    @Override
    public void startExpertIndexActivity(Context context, String reply_id, String from_ref) {
        ExpertIntroductionAct.startActivity(context, reply_id, from_ref);
    }

    @Override
    public void startExpertIndexActivity(Context context, String reply_id) {
        ExpertIntroductionAct.startActivity(context, reply_id);
    }

    //释放全局音乐
    @Override
    public void releaseMusic(Context context) {
        // stop runs before release on the shared player, so playback halts before the player's
        // resources are freed.
        MusicPlayerTotalControl.getInstance(context).stop();
        MusicPlayerTotalControl.getInstance(context).release();
    }

    //查看是否播放音乐
    @Override
    public boolean musicIsPlaying(Context context) {
        // Playing state and pause use the same MusicPlayerTotalControl instance as releaseMusic,
        // chosen by getInstance(context).
        return MusicPlayerTotalControl.getInstance(context).isPlaying();
    }

    //暂停音乐播放
    @Override
    public void pauseMusic(Context context) {
        MusicPlayerTotalControl.getInstance(context).pause();
    }

    @Override
    public boolean isStateOfPregnancy(Context context) {
        return PregHomeTools.isStateOfPregnancy(context);
    }

    @Override
    public void startMainForIndex(Context context, int index) {
        // Both startMainForIndex overloads go to the launcher from IPregManager.appLauncher(); the
        // second also passes a baby id.
        IPregManager.appLauncher().startMainForIndex(context, index);
    }

    @Override
    public void startMainForIndex(Context context, int index, String babyId) {
        IPregManager.appLauncher().startMainForIndex(context, index, babyId);
    }

    @Override
    public void startAlbumDetailActivity(Context context, String albumid, String from_ref) {
        AlbumArticleDetailActivity.startAlbumDetailActivity(context, albumid, from_ref);
    }

    @Override
    public void startBaikeDetailActivity(Context context, String baikeid) {
        BaikeArticleDetailActivity.startBaikeDetailActivity(context, baikeid);
    }

    @Override
    public void startTemplateDetailActivity(Context context, String uid) {
        ExpertIntroductionAct.startActivity(context, uid);
    }

    @Override
    public void startTemplateDetailActivity(Context context, String plateid, String topciId, String from_ref) {
        ExpertIntroductionAct.startActivity(context, plateid);
    }

    @Override
    public void setType(Context context, String bbType) {
        // setType and getBBType write and read the same stored type through PregHomeTools.
        PregHomeTools.setType(context, bbType);
    }

    @Override
    public String getBBType(Context context) {
        return PregHomeTools.getType(context);
    }

    @Override
    public void startBangInnerVideoDetail(Context context, String vid, String bid, String posi) {
        // An empty string fills the second argument of the bang video starter, with posi and bid
        // after it.
        BangVideoDetailActivityNew.startInstance(context, vid, "", posi, bid);
    }

    @Override
    public void startBangInnerVideoList(Context context, String bid, String from_ref) {
        BangVideoDetailListActivity.startInstance(context, bid, from_ref);
    }

    @Override
    public void setSignInWebActivity(Context context, Intent intent) {
        if (context != null && intent != null) {
            // The caller's intent is changed, not started: the component is set from a class-name
            // string, so the target is resolved at run time, and ref=push is added; a null context
            // or intent leaves it unchanged.
            intent.setComponent(new ComponentName(context, "com.prirerix.home.main.common.genericTemplate.SignInWebActivity"));
            intent.putExtra("ref", "push");
        }
    }

    @Override
    public void startPregVideoDetailAct(Context context, String tag, String vid, String labeName) {
        VideoPlayerAct.startVideoPlayerDetailActivity(context, tag, vid, labeName);
    }

    @Override
    public void startPPFetusSummaryAnalyMainAct(Context context, String type) {
        // The type is forwarded with a fixed true flag to the summary-analysis screen's starter.
        PPFetusSummaryAnalyMainAct.startInstance(context, type, true);
    }

    @Override
    public void startPPFetusPostpartumAct(Context context) {
        PPFetusPostpartumAct.startInstance(context);
    }

    @Override
    public void startFetusWeightEnteringBluetoothAct(Context context, boolean isAutoConnect, boolean isCharge) {
        PPMainLauncher.startFetusWeightEnteringBluetoothAct(context, isAutoConnect, isCharge);
    }

    @Override
    public String getDomain(Context cxt) {
        // getDomain and resetDomain go through the same getInstance(cxt) facade; resetDomain
        // returns whatever buffer that facade returns for the url and buffer.
        return SuNingFacade.getInstance(cxt).getDomain();
    }

    @Override
    public StringBuffer resetDomain(Context cxt, String murl, StringBuffer mbuf) {
        return SuNingFacade.getInstance(cxt).resetDomain(murl, mbuf);
    }

    @Override
    public void startSubjectDetailAct(Context context, String type) {
        SubjectDetailAct.start(context, type);
    }

    @Override
    public ArrayList<DraftBean> getOldDraftList(Context context) {
        // Old-format drafts come from DraftDBHandle, a different store from the DraftTableDao and
        // RecordDraftDao read by getDraftSendFailTpye.
        return DraftDBHandle.getDraftList(context);
    }

    @Override
    public void setFavBtnHiddenOrShow(Activity activity, String showEdit, String favIds) {
        // A null activity returns at once; any activity other than CollectionAct is ignored.
        if(activity==null){
            return;
        }
        if (activity instanceof CollectionAct) {
            ((CollectionAct) activity).setFavBtnHiddenOrShow(showEdit, favIds);
        }
    }

    @Override
    public void startEssenceTopicActivity(Context context) {
        EssenceTopicActivity.startAct(context);
    }

    @Override
    public boolean processCustomUrl(Activity act,String url){
        // FullScreenWebViewActivity decides whether the custom url is handled, and its boolean is
        // returned unchanged.
        return FullScreenWebViewActivity.processCustomUrl(act,url);
    }

    @Override
    public void mainDialogNext() {
        MainDialogManager.getInstance().next();
    }

    @Override
    public void startNursingActivity(Context context, String type) {
        NursingContentActivity.startNursingContentActivity(context, type);
    }

    /**
     * Picks the newest failed draft across topic and record storage and returns db_time in
     * milliseconds, db_id, and type "0" for a topic or "1" for a record; it returns null when
     * there is none.
     */
    @Override
    public Map<String,String> getDraftSendFailTpye(Context context) {
        // Topic failure data is one map with keys id and topicTime; record data is a list of which
        // only entries with status 2 are considered.
        Map<String, String> topicFailData = DraftTableDao.getInstance().getNewTopicFailData(context);
        List<RecordDbInfo> newRecordFailData = RecordDraftDao.getInstance().getNewRecordFailData(context);
        // record_time holds the newest qualifying createTime, read as seconds from the multiplying
        // below, and stays 0 when no entry qualifies.
        Long record_time = 0l;
        Map<String,String> map = new HashMap<>();
        if (newRecordFailData != null && newRecordFailData.size() > 0) {
            if(topicFailData!=null && topicFailData.size()>0){
                String topic_id = topicFailData.get("id");
                String topic_time = topicFailData.get("topicTime");

                List<RecordDbInfo> failList = new ArrayList<>();
                for (RecordDbInfo recordDbInfo : newRecordFailData) {
                    if (recordDbInfo.status == 2) {
                        failList.add(recordDbInfo);
                    }
                }


                String record_id = "";
                // The strict greater-than keeps the first of several entries with equal
                // createTime, and record_id follows whichever entry set record_time.
                for (RecordDbInfo recordDbInfo : failList) {
                    Long r_time = Long.valueOf(recordDbInfo.createTime);
                    if (r_time > record_time) {
                        record_time = r_time;
                        record_id = recordDbInfo.record_id+"";
                    }
                }
                // Record times are multiplied by 1000 to match the topic's milliseconds. Topic
                // "1700000000500" against record 1700000000 (1700000000000) makes the topic newer,
                // giving type 0; on equal times the record wins. topicTime must be a numeric
                // string or Long.valueOf throws.
                if (Long.valueOf(topic_time) > record_time*1000) {//topic 比较新
                    map.put("db_time",topic_time+"");
                    map.put("db_id",topic_id);
                    map.put("type","0");
                    return map;
                } else {
                    // The record's time is returned already in milliseconds, so callers compare
                    // db_time the same way for either type.
                    map.put("db_time",record_time*1000+"");
                    map.put("db_id",record_id+"");
                    map.put("type","1");
                    return map;
                }
            }else{
                // This branch covers records without a topic failure: if no record has status 2,
                // the map still comes back as db_time "0", db_id "" and type "1".
                if (topicFailData == null || topicFailData.size() == 0) {
                    List<RecordDbInfo> failList = new ArrayList<>();
                    for (RecordDbInfo recordDbInfo : newRecordFailData) {
                        if (recordDbInfo.status == 2) {
                            failList.add(recordDbInfo);
                        }
                    }
                    String record_id = "";
                    if(failList!=null&&failList.size()>0){
                        for (RecordDbInfo recordDbInfo : failList) {
                            Long r_time = Long.valueOf(recordDbInfo.createTime);
                            if (r_time > record_time) {
                                record_time = r_time;
                                record_id = recordDbInfo.record_id+"";
                            }
                        }
                    }

                    map.put("db_time",record_time*1000+"");
                    map.put("db_id",record_id+"");
                    map.put("type","1");
                    return map;
                }
            }

        }else{
            // With only a topic failure, the topic is returned as type 0 and its stored time is
            // passed through as it is.
            if (topicFailData != null && topicFailData.size() > 0) {
                if (newRecordFailData == null || newRecordFailData.size() == 0) {
                    String topic_id = topicFailData.get("id");
                    String topic_time = topicFailData.get("topicTime");

                    map.put("db_time",topic_time+"");
                    map.put("db_id",topic_id);
                    map.put("type","0");
                    return map;
                }
            }
        }
        // Reached when neither store reports a failure.
        return null;
    }

    @Override
    public void startRumorDetailActivity(Context context, String from_ref){
        PPMainLauncher.intentRumorDetailActivity(context,from_ref);
    }

    @Override
    public void startExpertIntroductionAct(Context context, String uid) {
        ExpertIntroductionAct.startActivity(context, uid);
    }

    /**
     * The dialog is constructed with the callback and shown right away; nothing keeps a reference
     * to it here.
     */
    @Override
    public void openSmartDialog(Context context, SmartDialogCallB callB) {
        (new OpenSmartDialog(context, callB)).show();
    }

    @Override
    public void recommendOpenSendRecordActivity(Context context, List<String> paths, String time, String topicId, String year, String month, String day, String hour, String minute) {
        // All nine values, the image paths and the split date parts, go through to
        // SendRecordActivity7550's recommendation starter.
        SendRecordActivity7550.startSendRecordActivity(context, paths,time,topicId,year,month,day,hour,minute);
    }

    @Override
    public void startSendRecordActivityForAllTime(Context context, String topicId, String uid, String nickname) {
        SendRecordActivity7550.startSendRecordActivityForAllTime(context, topicId, uid, nickname);
    }

    @Override
    public void startRecordDetailsBigPicModeActivity(Context context, String dbThread, String mark) {
        RecordDetailsBigPicModeActivity.startActivity(context, dbThread, mark);
    }

    @Override
    public void startRecordDetailsBigPicModeActivity(Context context, String dbThread, String mark, int position) {
        RecordDetailsBigPicModeActivity.startActivity(context, dbThread, mark, position);
    }

    @Override
    public void startRecordDetailActivity(Context context,String record_id, int create_time) {
        RecordDetailActivity.startInstance(context, record_id, create_time);
    }

    @Override
    public void startRecordDetailActivity(Context context,String record_id, boolean sendTopic, boolean actFinish, String mark, String dbThread, int create_time, int videoCurrentPosition) {
        RecordDetailActivity.startInstance(context, record_id, sendTopic, actFinish, mark, dbThread, create_time, videoCurrentPosition);
    }

    @Override
    public void startAllTimeAxisRecordActivity(Context context, String mark) {
        AllTimeAxisRecordActivity.startAllRecordActivity(context, mark);
    }

    @Override
    public void startAllTimeAxisRecordActivity(Context context, String mark, String age_n) {
        AllTimeAxisRecordActivity.startAllRecordActivity(context, mark, age_n);
    }

    @Override
    public void startLocationAllTimeAxisRecordActivity(Context context, String mark, String period) {
        AllTimeAxisRecordActivity.startLocationAllTimeAxisRecordActivity(context, mark, period);
    }

    @Override
    public void delTopicAndPic(Object object) {
        // The object is posted on the EventManager bus under the DelTopicAndPic tag, so any
        // subscriber for that tag receives it as the payload.
        EventManager.getEventManager().sendEvent(EventManager.EventTage.DelTopicAndPic, object);
    }

    @Override
    public void stopScanImgService(Context context) {
        // Stopping the scan service is handed to ScanImgService.stopService with the given
        // context.
        ScanImgService.stopService(context);
    }

    @Override
    public Fragment getKnowledgeFragmentNewInstance() {
        return CollectionKnowledgeFragment.newInstance();
    }

    @Override
    public void setFetalMovementWindowState(boolean state) {
        // setState returns the manager, which lets addWindow chain; addWindow runs after the new
        // state is set, for true and for false alike.
        FetalMovementFastInManager.getManage().setState(state).addWindow();
    }

    @Override
    public void addFetalMovementWindow(Activity act) {
        // Adding needs getManage(act) with the activity, while removal and the update dialog use
        // the no-argument getManage().
        FetalMovementFastInManager.getManage(act).addWindow();
    }

    @Override
    public void removeFetalMovementWindow() {
        FetalMovementFastInManager.getManage().removeWindow();
    }

    @Override
    public void showFetalMovementUpdateDialog(Intent intent) {
        FetalMovementFastInManager.getManage().showUpdateDialog(intent);
    }

    @Override
    public void refreshUserDetailTabReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_userinfo_detail"));
    }

    @Override
    public void startAssistedFoodHomeActivity(Context context) {
        context.startActivity(new Intent(context, AssistedFoodHomeActivity.class));
    }

    @Override
    public void showFetalMovementFastInDialog(Activity activity) {
        // The dialog is shown only for a live activity: not null, not finishing, and on API 17
        // (JELLY_BEAN_MR1) and later also not destroyed; isDestroyed exists only from API 17, so
        // older versions skip that check.
        if (activity != null&&!activity.isFinishing()&&((android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1 &&!activity.isDestroyed())||Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            FetalMovementFastInDialog.showDialog(activity);
        }
    }

    @Override
    public void showFetalMovementUploadDialog(Activity activity, Intent intent) {
        // The same liveness rule as the fast-in dialog guards the upload dialog, which is given
        // the caller's intent.
        if (activity != null && !activity.isFinishing() && ((android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1 &&!activity.isDestroyed())||Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            FetalMovementUploadDialog.startDialog(activity, intent);
        }
    }

    /**
     * 毕业证书
     *
     * @param context
     */
    @Override
    public void startPregGraduationCertificateActivity(Context context, String uid) {
        PregGraduationCertificateActivity.startPregGraduationCertificateActivity(context, uid);
    }

    @Override
    public void startSelectCareForTopicActivity(Context context, String sum, boolean isShowWeb) {
        SelectCareForTopicActivity.startSelectCareForTopicActivity(context, sum, isShowWeb);
    }

    @Override
    public void startYouzanWebActivity(Context context, String url) {
        startBaseWebView(context, url);
    }

    @Override
    public void addUterineWindow(Activity act) {
        // Uterine windows follow the fetal-movement pattern: adding uses getViewManage(act), while
        // removal, state and visibility use the no-argument accessor.
        UterineContractionManager.getViewManage(act).addWindow();
    }

    @Override
    public void removeUterineWindow() {
        UterineContractionManager.getViewManage().removeWindow();
    }

    @Override
    public void setUterineWindowState(boolean state) {
        // addWindow is called right after the state is stored, whichever value was given.
        UterineContractionManager.getViewManage().setState(state).addWindow();
    }

    @Override
    public boolean getUterineWindowisShow() {
        // The visibility is read from the manager's own flag through ismShowWidow.
        return UterineContractionManager.getViewManage().ismShowWidow();
    }

    @Override
    public void showUterineConfirmPopup(final Activity act) {
        // The popup asks whether to close the contraction shortcut. act is final so the anonymous
        // listener may capture it.
        ToolWidget.showConfirmDialog(act, "是否关闭宫缩快捷入口?", "是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm action goes back through AppManagerWrapper, so
                // setUterineWindowState(false) runs on the registered manager rather than on this
                // instance.
                AppManagerWrapper.getInstance().getAppManger().setUterineWindowState(false);
            }
        }, true);
    }

    @Override
    public void startUterineContractionCounterActivity(Context context) {
        UterineContractionCounterActivity.startUterineContractionCounterActivity(context);
    }

    @Override
    public void startLotteryActivity(Context context, String tryoutid) {
        LotteryActivity.startInstance(context,tryoutid);
    }

    @Override
    public void startMyPrizeActivity(Context context, String prizeId) {
        MyPrizeAcivity.startInstance(context,prizeId);
    }

    @Override
    public void startOnlineExpertActivity(Context context, boolean isToAsk) {
        OnlineExpertActivity.startActivity(context, isToAsk);
    }

    @Override
    public String getWebViewUserAgent(Context context) {
        return FullScreenWebViewActivity.getWebViewUserAgent(context);
    }

    @Override
    public void startPregMineActivity(Context context) {
        PregMineActivity.startActivity(context);
    }

    @Override
    public void startMineQAndAActivity(Context context) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        MineQAndAActivity.start((Activity) context);
    }

    @Override
    public void startMangoActivity(Context context,String url) {
        MangoWebActivity.startActivity(context,url);
    }

    @Override
    public void startPregLmbStudyActivity(Context context) {
        PregLmbStudyActivity.startPregLmbStudyActivity(context);
    }

    @Override
    public void startFetusEvaluateRecordAct(Context context) {
        FetusEvaluateRecordAct.startInstance(context);
    }

    @Override
    public void startMemberVideoMusicActivity(Context context, String courseType, String id, String isBuy, int position) {
        // courseType "1" opens the video member player; anything else, including null, opens the
        // audio player. Both start with isPlayWhenReady true and at index or rate 0.
        if ("1".equals(courseType)) {
            startCourseVideoPlayMemberActivity(context, id, isBuy, true, 0, position);
        } else {
            startCourseMusicMemberActivity(context, id, isBuy, true, 0.0f, position);
        }
    }

    @Override
    public void startCourseMusicMemberActivity(Context context, String id, String from_ref, boolean isPlayWhenReady, float rate, int position) {
        // The audio starter takes one more trailing argument, fixed at 0, which the video starter
        // below also gets.
        CourseMusicMemberActivity.startCourseMusicMemberActivity(context, id, from_ref, isPlayWhenReady, rate, position, 0);
    }

    @Override
    public void startCourseDetailsActivity(Context context, String id, int type) {
        CourseDetailsActivity.startCourseDetailsActivity(context, id, type);
    }

    @Override
    public void startSelectTopicTypeExpertsActivity(Context context, String from_ref, String bid, String title, String account_type, String relation_name, int owner, String bb_type) {
        SelectTopicTypeExpertsActivity.startInstance(context, from_ref, bid, title, account_type, relation_name, owner, bb_type);
    }

    @Override
    public void startCourseVideoPlayMemberActivity(Context context, String id, String from_ref, boolean isPlayWhenReady, int windowIndex, int position) {
        CourseVideoPlayMemberActivity.startCourseVideoPlayMemberActivity(context, id, from_ref, isPlayWhenReady, windowIndex, position, 0);
    }

    @Override
    public boolean isLogin(Context context) {
        // Logged in means the stored loginType is anything other than "-1"; a missing key defaults
        // to "-1", so a fresh install reads as logged out.
        return !"-1".equals(PreferenceUtil.getInstance(context).getString("loginType", "-1"));
    }

    @Override
    public void userLoginOut(Context context) {
        UserLoginOutCallBack.memberExit(context);
    }

    @Override
    public void clearLoginInfo(Context context) {
        UserLoginOutCallBack.clearLoginInfo(context);
    }

    @Override
    public void loginOutStartLogin(Application context) {
        Intent myIntent = new Intent(context, LoginAct2.class);
        // An Application context has no task of its own to join, so FLAG_ACTIVITY_NEW_TASK is
        // required to start the login screen from it.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    @Override
    public void startHotTopicRankAct(Context context, String bid) {
        HotTopicRankAct.startInstance(context, bid);
    }

    @Override
    public void startExpertQAMainAct(Context context,String from_ref) {
        ExpertQAMainActivity.start(context,from_ref);
    }

    @Override
    public void startQuestionDetailActivity(Context context, String questionId,boolean showButton,boolean askNow,String from) {
        QuestionDetailActivity.start(context,questionId,showButton,askNow,from);
    }

    @Override
    public void startProblemDescriptionActivity(Context context, String bid, String from_ref, String extra_param) {
        ProblemDescriptionActivity.startProblemDescriptionActivity(context,bid,from_ref,extra_param);
    }

    @Override
    public void startAgainReplenishProblemDescriptionActivity(Context context, int questionId,String bid,String description) {
        ProblemDescriptionActivity.startAgainReplenishProblemDescriptionActivity(context,questionId,bid,description);
    }

    @Test
    @Override
    @Deprecated
    public void startPay(LmbBaseActivity activity) {
        // The pay manager is tied to the given activity; its data is set from the JSON string
        // below before show, so the dialog has content to render.
        QAPayManager manager = new QAPayManager(activity);
        String json = "{\n" +
                "    \t\t\"diagnose_id\": \"39\",\n" +
                "    \t\t\"order_no\": \"d201907031009589113\",\n" +
                "    \t\t\"ladou\": {\n" +
                "    \t\t\t\"gift\": {\n" +
                "    \t\t\t\t\"nums\": 0,\n" +
                "    \t\t\t\t\"amout_yuan\": 0,\n" +
                "    \t\t\t\t\"amout_fen\": 0,\n" +
                "    \t\t\t\t\"ladou_desc\": \"\\u8d60\\u9001\\u8fa3\\u8c46\\u5269\\u4f590(\\u6700\\u591a\\u62b5\\u62630\\u5143\\uff09\",\n" +
                "    \t\t\t\t\"ladou_title\": \"\\u8d60\\u9001\\u8fa3\\u8c46\\u62b5\\u6263\"\n" +
                "    \t\t\t},\n" +
                "    \t\t\t\"payment\": {\n" +
                "    \t\t\t\t\"nums\": 25,\n" +
                "    \t\t\t\t\"amout_yuan\": 0.25,\n" +
                "    \t\t\t\t\"amout_fen\": 25,\n" +
                "    \t\t\t\t\"ladou_desc\": \"\\u5145\\u503c\\u8fa3\\u8c46\\u5269\\u4f5925(\\u62b5\\u62630.25\\u5143\\uff09\",\n" +
                "    \t\t\t\t\"ladou_title\": \"\\u5145\\u503c\\u8fa3\\u8c46\\u62b5\\u6263\"\n" +
                "    \t\t\t}\n" +
                "    \t\t},\n" +
                "    \t\t\"is_vip\": 2,\n" +
                "    \t\t\"amout_yuan\": 30,\n" +
                "    \t\t\"amout_fen\": 3000,\n" +
                "    \t\t\"ax_card\": {\n" +
                "    \t\t\t\"icon\": \"https:\\/\\/img1.media.example\\/M00\\/E4\\/84\\/ecloA10ZgzyAAD_oAAAjFTl1VIE157.png\",\n" +
                "    \t\t\t\"title\": \"\\u8d2d\\u4e70\\u4f1a\\u5458\\uff0c\\u672c\\u6b21\\u514d\\u8d39\\uff0c4\\u6b21\\u514d\\u8d39\\u63d0\\u95ee\",\n" +
                "    \t\t\t\"description\": \"\\u70b9\\u51fb\\u67e5\\u770b\\u66f4\\u591a\\u4f1a\\u5458\\u6743\\u76ca\",\n" +
                "    \t\t\t\"link_url\": \"http:\\/\\/promo.media.example\\/popularize?key=iXy4Hh\",\n" +
                "    \t\t\t\"amout_yuan\": 309,\n" +
                "    \t\t\t\"amout_fen\": 30900,\n" +
                "    \t\t\t\"amout_desc\": \"\\uffe5299\",\n" +
                "    \t\t\t\"use_days\": \"460\\u5929\",\n" +
                "    \t\t\t\"line_amout\": \"\\uffe5309\"\n" +
                "    \t\t}\n" +
                "    \t}";
        manager.setPayBean(json);
        manager.show();
    }

    @Override
    public void startExpertList(@NonNull Context context, int orderType, String from_refType, String question_id) {
        ExpertListActivity.start(context,orderType,from_refType,question_id);
    }

    @Override
    public void startExpertListForResult(@NonNull Activity activity, @Nullable String bbType,int county_id,String from) {
        // The expert list is started for a result with bbType, county id, source and a fixed -1
        // last argument.
        ExpertListActivity.startActivityForResult(activity, bbType, county_id, from, -1);
    }

    @Override
    public void startMemberCollegeActivity(Context context) {
        MemberCollegeActivity.startMemberCollegeActivity(context);
    }

    @Override
    public void startMineQAActivityNew(Context context) {
        MineQAActivityNew.start(context);
    }

    @Override
    public void startQAFeaturesAct(Context context, String from_ref, String referral) {
        ExpertQAFeaturesActivity.start(context,from_ref,referral);
    }

    @Override
    public void startSendSecretSmsNew(Context context, String uid, String nickName, String source, String asker_uid) {
        SendSecretSmsNew.startInstance(context, uid, nickName, source, asker_uid);
    }

    @Override
    public void startQAListAct(Context mContext, String type) {
        // The one-type overload passes null for from and bb_type into the four-argument version.
        startQAListAct(mContext,null,null,type);
    }

    @Override
    public void startQAListAct(Context mContext,String from,String bb_type, String param) {
        ExpertQAListActivity.start(mContext,from,bb_type,param);
    }

    @Override
    public void expertExposure(Context context,String from_ref,int Pos, String expert_uid) {
        // pos and the expert id each default to a single space, so each field holds at least one
        // character. Pos -1 stays a space, and any other value is written as its decimal text.
        String pos = " ";
        if (Pos == -1) {
            pos = " ";
        } else {
            pos = Pos + "";
        }
        String  qa_idStr = " ";
        if(!TextUtils.isEmpty(expert_uid)){
            qa_idStr = expert_uid;
        }
        // these sources report no expert id, source 54 no position either
        if("7".equals(from_ref)||"27".equals(from_ref)||"29".equals(from_ref)||"54".equals(from_ref)){
            qa_idStr = " ";
            if("54".equals(from_ref)){
                pos = " ";
            }
        }
        // The record is from_ref|pos|id| | under code 21702. Source "3", position 2, uid "88"
        // gives "3|2|88| | "; source "54" gives "54| | | | ".
        ToolCollecteData.collectStringData(context, "21702", from_ref + "|" + pos + "|" + qa_idStr + "| | ");//	专家
    }

    @Override
    public void expertClick(Context context,String from_ref,int Pos, String expert_uid) {
        String pos = " ";
        if (Pos == -1) {
            pos = " ";
        } else {
            pos = Pos + "";
        }
        String  qa_idStr = " ";
        if(!TextUtils.isEmpty(expert_uid)){
            qa_idStr = expert_uid;
        }
        // these sources report no expert id, source 54 no position either
        if("7".equals(from_ref)||"27".equals(from_ref)||"29".equals(from_ref)||"54".equals(from_ref)){
            qa_idStr = " ";
            if("54".equals(from_ref)){
                pos = " ";
            }
        }
        // Click reporting builds the same string as exposure, but under code 21703, so the two
        // events are told apart only by that code.
        ToolCollecteData.collectStringData(context, "21703", from_ref + "|" + pos + "|" + qa_idStr + "| | ");//	专家

    }

    @Override
    public void rapidlyQuestionsClick(Context context,String from_ref,int id) {
        // Source 54 is never reported for quick questions, by click or by exposure.
        if("54".equals(from_ref)){
            return;
        }
        String qa_idStr = "";
        if (id == -1) {
            qa_idStr = " ";
        } else {
            qa_idStr = id + "";
        }
        // The question id, or a space for -1, is the second field: source "7" with id 15 gives
        // "7|15| | | " under code 21706; exposure uses 21705.
        ToolCollecteData.collectStringData(context, "21706", from_ref+"|"+qa_idStr+"| | | ");
    }

    @Override
    public void rapidlyQuestionsExposure(Context context,String from_ref,int id) {
        if("54".equals(from_ref)){
            return;
        }
        String qa_idStr = "";
        if (id == -1) {
            qa_idStr = " ";
        } else {
            qa_idStr = id + "";
        }
        ToolCollecteData.collectStringData(context, "21705", from_ref+"|"+qa_idStr+"| | | ");
    }

    @Override
    public void startSubjectActivity(Context context,String bb_type, String wallPaperId) {
        SubjectActivity.start(context,bb_type,wallPaperId);
    }

    @Override
    public void startPainSpotActivity(Context context,String bb_type,String wallPaperId) {
        PainSpotActivity.start(context,bb_type,wallPaperId);
    }
    @Override
    public void startPregRepositoryAct(Context context) {
        PregRepositoryAct.start(context);
    }

    @Override
    public void startKnowledgeListActivity(Context context,String doc_type,String mySubscribe) {
        KnowledgeListActivity.start(context,doc_type,mySubscribe);
    }

    @Override
    public void startFetalHeartBluetoothActivity(Context context) {
        FetalHeartBluetoothActivity.startFetalHeartBluetoothActivity(context);
    }

    @Override
    public void startFetalMovementMainAct(Context context) {
        QuickeningActivity.startInstance(context);
    }

    @Override
    public void startJumpTools(Context context, int h5Type, String topicformat, String source, String isPay, String activityListObj, String is_member, int apprentice_count, String group_id) {
        // All nine tool parameters go straight to PregToolsJump.jump, which chooses the
        // destination from h5Type and the rest.
        PregToolsJump.jump(context,h5Type,topicformat,source,isPay,activityListObj,is_member,apprentice_count,group_id);
    }

    @Override
    public void startWeightManagementActivity(Context context) {
        // The pregnancy state decides the destination: pregnant users get weight management,
        // everyone else the postpartum screen.
        if (PregHomeTools.isStateOfPregnancy(context)) {
            WeightMainActivity.startWeightManagementActivity(context);
        } else {
            PPFetusPostpartumAct.startInstance(context);
        }
    }

    @Override
    public void startLoginBindHospitalAct(Context context, String from_ref) {
        SelectHospitalAct.startActivity(context, from_ref);
    }

    @Override
    public void startNotifycationSetting(Context context) {
        NotifycationSetting.startNotifycationSetting(context);
    }

    @Override
    public void startBloodSugarRecordActivity(Context context) {
        BloodSugarRecordActivity.startBloodSugarRecordActivity(context);
    }

    @Override
    public void startAddEditRecordBloodSugarActivity(Context context, boolean isEdit,String record_id,String from_ref,int create_time,String dbThread,String mark) {
        AddEditRecordBloodSugarActivity.startAddEditRecordBloodSugarActivity(context, isEdit,record_id,from_ref,create_time,dbThread,mark);
    }

    @Override
    public void startAddEditRecordBloodSugarActivity(Context context, boolean isEdit, String record_id, String from_ref, int create_time, String dbThread, String mark, int record_state) {
        AddEditRecordBloodSugarActivity.startAddEditRecordBloodSugarActivity(context, isEdit,record_id,from_ref,create_time,dbThread,mark,record_state);
    }

    @Override
    public void startBloodPressureHistoryRecordActivity(Context context,int date) {
        BloodPressureHistoryRecordActivity.startBloodPressureHistoryRecordActivity(context,date);
    }

    @Override
    public void startBloodSugarHistoryRecordActivity(Context context) {
        BloodSugarHistoryRecordActivity.startBloodSugarHistoryRecordActivity(context);
    }

    @Override
    public void startBloodPressureRecordActivity(Context context) {
        BloodPressureRecordActivity.startBloodPressureRecordActivity(context);
    }

    @Override
    public void showPregStudyAdDialog(Context context) {
        AdvertisementBean.AdvertisementBeanItem item = new AdvertisementBean.AdvertisementBeanItem();
        // Only the files field of the advertisement item is set, to a fixed image address, before
        // the dialog is built and shown.
        item.files = "https://img4.media.example/M00/E3/36/ecloA10MrGmAE90xAAAndmeG-Cs668.png";
        (new PregStudyAdDialog(context,item)).show();
    }

    @Override
    public void startAddEditRecordBloodPressureActivity(Context context, boolean isEdit, String record_id, String from_ref, String day_date, String get_time) {

        AddEditRecordBloodPressureActivity.startAddEditRecordBloodPressureActivity(context, isEdit, record_id, from_ref, day_date, get_time);
    }

    @Override
    public void startAddEditRecordBloodPressureActivity(Context context, boolean isEdit, String record_id, String from_ref, String day_date, String get_time, int create_time) {
        AddEditRecordBloodPressureActivity.startAddEditRecordBloodPressureActivity(context, isEdit, record_id, from_ref, day_date, get_time, create_time);
    }

    @Override
    public void startTryCenterApplySuccessActivity(Context context, String lim) {
        TryCenterApplySuccessActivity.startActivity(context, lim);
    }

    @Override
    public void startNewVideoListActivity(Context context, String bb_type, String student) {
        VideoListActivity.startActivity(context, bb_type, student);
    }

    @Override
    public void startHospitalHomeActivity(Context context, String from_ref) {
        AboutHospitalAct.startActivity(context, from_ref);
    }

    @Override
    public void startRecipesDetailAct(Context context, String id) {
        // The recipe is opened with a fixed false third argument.
        RecipesDetailAct.startInstance(context, id, false);
    }

    /**
     * From here to the end of the class, each override either does nothing or returns a constant
     * (false, 0L, null, a fixed string, or its own argument), so calls through the interface cause
     * no navigation and no change of state.
     */
    @Override
    public void bindPhoneControl(Context context, String from_ref) {}

    @Override
    public void clearAllinfo(Context context) {}

    @Override
    public long getBirth(Context context) {
        return 0L;
    }

    @Override
    public String getReplaceModel() {
        return null;
    }

    @Override
    public String getUserAgreement() {
        return "http://www.parenting.example/yqbl/registration_agreement.html";
    }

    @Override
    public HashMap<String, String> getUserInfoForUM(Context context) {
        return null;
    }

    @Override
    public boolean isHomeActivity(Context context) {
        return false;
    }

    @Override
    public boolean isNewsActivity(String className) {
        return false;
    }

    @Override
    public boolean isTouristLogin(Context context) {
        return false;
    }

    @Override
    public void postTopicTime(Context context, String time) {}

    @Override
    public void refreshLmbPregpage(Context context) {}

    @Override
    public String replaceUserAgent(String userAgent) {
        return userAgent;
    }

    @Override
    public void saveThirdLogin(JSONObject jsonObject, Context context, int loginType, int from) {}

    @Override
    public void sendRefreshMyFavReceiver(Context context) {}

    @Override
    public void sendUserUpgradeAction(Context context, String level, String title) {}

    @Override
    public void setBBType(Context context, String bbType) {}

    @Override
    public void setHomeRedPointVisibility(int visibility) {}

    @Override
    public void setLoginName(String loginName) {}

    @Override
    public void setLoginType(Context context, String loginType) {}

    @Override
    public void setNotPostStopAndNotUpdateTime(Context context) {}

    @Override
    public String setSkinApply(Context context, DressUpBean dressUpBean) {
        return null;
    }

    @Override
    public void startChoicePregInfoActivity(Context context, String from_ref) {}

    @Override
    public void startChoiceStateAct(Activity activity, String from_ref, int requestCode, long birthTime, String bbType, String babyId, int type, String extra) {}

    @Override
    public void startDressUp(Context context, String id, String from_ref) {}

    @Override
    public void startFreshDetailActivity(Context context, Intent intent) {}

    @Override
    public void startGroupChatForwardActivity(Context context, Intent intent) {}

    @Override
    public boolean startImageSelectActivity(Activity activity, int requestCode, int maxCount) {
        return false;
    }

    @Override
    public void startKnowledgeLabel(Context context, String id, String title, String type, String from_ref) {}

    @Override
    public void startKnowledgeLabelDetailActivity(Context context, Intent intent) {}

    @Override
    public void startKnowledgeLabelDetailActivity(Context context, String id, String title, String type, String from_ref) {}

    @Override
    public void startLoginForResult(Context context, Intent intent, int requestCode) {}

    @Override
    public void startLoginWithFromAndCode(Context context, int from, int requestCode) {}

    @Override
    public void startMicroDiaryDetails(Context context, String id) {}

    @Override
    public void startMyFavorites(Context context, String uid, String from_ref) {}

    @Override
    public void startMyWealListActivity(Activity activity) {}

    @Override
    public void startPregBabyKnowledgeActivity(Context context, Intent intent) {}

    @Override
    public void startPregBabyKnowledgeActivity(Context context, String id, String from_ref) {}

    @Override
    public void startPregBabyKnowledgeDetails(Context context, String id, String from_ref) {}

    @Override
    public void startPregExpertDetailActivity(Context context, Intent intent) {}

    @Override
    public void startPregnantKnowledgeActivity(Context context, String id, String title, String from_ref) {}

    @Override
    public void startRegisterWithFromAndCode(Context context, int from, int requestCode) {}

}
