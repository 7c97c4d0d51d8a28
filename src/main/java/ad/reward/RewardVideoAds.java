/*
 * Wraps the ad SDK's reward video auto-load API in a lazily created singleton. Callers run
 * initSdk, then initAds to register the one placement for automatic loading. show stores the ad
 * location, resource code and callback, then plays the ad if one is ready or else shows a loading
 * toast. When onReward fires, the watch count for that resource code is raised in the ad record
 * table, rewarded is set and revenue is reported; on close the callback runs only if rewarded was
 * set, and the shared state is reset. Because show and the listener share these fields, a second
 * show before close replaces them.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.AdEntity;
import com.lm.journal.an.db.table.AdRecordTable;

import app.database.dao.AdRecordDao;
import app.util.Logger;
import app.util.ReportManager;
import app.util.ToastUtils;

public class RewardVideoAds {

  public static final String appId = "YOUR_APP_ID";

  public static final String appKey = "YOUR_APP_KEY";

  //激励视频广告位id
  public static final String rewardPlacementId = "YOUR_REWARD_PLACEMENT_ID";

  /**
   * Created by getInstance on its first call; every later call returns the same object, so the
   * fields below are shared by all callers.
   */
  public static RewardVideoAds instance;

  public AdLocation finishCallback;

  public String resourceCode;

  /**
   * Set true only in onReward and cleared on play failure and on close, so the callback fires only
   * for a rewarded view.
   */
  public boolean rewarded;

  public RewardCallback rewardCallback;

  public interface RewardCallback {
    void success();
  }

  public enum AdLocation {
    template(1), sticker(2), font(3), bg(4), effect(5), cloud(6);
    public final int loc;
    AdLocation(int loc){
      this.loc = loc;
    }
  }

  public static RewardVideoAds getInstance() {
    if (null == instance) {
      instance = new RewardVideoAds();
    }
    return instance;
  }

  public void initSdk(Context context){
    //初始化sdk
    ATSDK.init(context, appId, appKey);
  }

  /**
   * 初始化广告
   */
  public void initAds(Context context) {
    //初始化激励视频广告自动加载
    ATRewardVideoAutoAd.init(context, new String[]{rewardPlacementId}, autoLoadListener);
  }

  //加载广告
  public final ATRewardVideoAutoLoadListener autoLoadListener = new ATRewardVideoAutoLoadListener() {
    @Override
    public void onRewardVideoAutoLoaded(String placementId) {
      Logger.logError("onRewardVideoAutoLoaded "+placementId);
    }

    @Override
    public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
      Logger.logError("onRewardVideoAutoLoadFail "+adError.getDesc());
    }
  };

  public boolean isAdReady(){
    return ATRewardVideoAutoAd.isAdReady(rewardPlacementId);
  }

  public void show(Activity activity, String code,
                   AdLocation service, RewardCallback callback){
    this.finishCallback = service;
    this.resourceCode = code;
    this.rewardCallback = callback;
    // If no ad is ready only a toast appears, but the location, code and callback set above stay
    // stored until the next show.
    if (ATRewardVideoAutoAd.isAdReady(rewardPlacementId)) {
      ATRewardVideoAutoAd.show(activity, rewardPlacementId, autoEventListener);
    } else {
      ToastUtils.showToast(R.string.ad_is_loading);
    }
  }

  public final ATRewardVideoAutoEventListener autoEventListener = new ATRewardVideoAutoEventListener() {
    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {}

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {}

    @Override
    public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
      rewarded = false;
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
      //广告关闭时的回调，已获得奖励则通知
      if (rewarded) {
        rewardCallback.success();
      }
      rewarded = false;
      rewardCallback = null;
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
      //广告被点击
    }

    @Override
    public void onReward(ATAdInfo info) {
      //记录该资源的观看次数
      AdRecordTable adTable = AdRecordDao.query(resourceCode);
      // For example, the first reward for a code creates a record with adNum 1, and the next
      // reward for the same code updates that record to 2.
      if (adTable != null) {
        adTable.adNum = adTable.adNum + 1;
      } else {
        adTable = new AdRecordTable();
        adTable.adNum = 1;
      }
      adTable.resCode = resourceCode;
      AdRecordDao.createOrUpdate(adTable);
      rewarded = true;
      AdEntity adEntity = new AdEntity(info.getAdsourceId(), info.getAdsourceIndex()+"",
              "", info.getPublisherRevenue()+"");
      ReportManager.reportAd(finishCallback.loc, adEntity);
    }
  };

}
