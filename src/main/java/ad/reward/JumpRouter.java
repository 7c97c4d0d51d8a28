/*
 * Opens the screen a JumpDTO points at, chosen by its jumpType; a null or unrecognised type does
 * nothing. relaId carries the target's id for brand, diary, font and background jumps, while
 * jumpPath holds a class name or a URL. Font and background details get their single item through
 * static lists in DiaryHelper, which are set just before the activity starts.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.activity.RecommendDetailActivity;
import com.lm.journal.an.activity.ShopActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.WebViewActivity;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.JumpDTO;
import com.lm.journal.an.network.entity.res.FontEntity;

import app.util.DiaryHelper;

import java.util.ArrayList;
import java.util.List;

public class JumpRouter {
    public static final String JUMP_MARKET = "market";
    public static final String JUMP_BRAND = "brand";
    public static final String JUMP_HTML = "html";
    public static final String JUMP_DIARY = "diary";
    public static final String JUMP_CLASS = "class";
    public static final String JUMP_FONT = "font";
    public static final String JUMP_BG = "bg";
    public static final String JUMP_VIP = "vip";

    public static void dispatchJump(Context context, @NonNull JumpDTO dto) {
        // A null jumpType returns before the switch, which would otherwise throw on a null string.
        if (dto.jumpType == null) return;
        switch (dto.jumpType) {
            case JUMP_MARKET:
                ShopActivity.start(context);
                break;
            case JUMP_BRAND:
                ShopActivity.start(context, dto.relaId);
                break;
            case JUMP_VIP:
                VipActivity.start(context);
                break;
            case JUMP_DIARY:
                RecommendDetailActivity.start(context, dto.relaId);
                break;
            case JUMP_CLASS:
                openClassByName(context, dto.jumpPath);
                break;
            case JUMP_FONT:
                openFontDetail(context, dto);
                break;
            case JUMP_BG:
                openBgDetail(context, dto);
                break;
            case JUMP_HTML:
                openHtml(context, dto);
                break;
        }
    }

    /**
     * htmlType "0" opens jumpPath in the in-app WebView with the title. Any other value, null
     * included, sends a VIEW intent for dto.schema and, if that throws, retries with jumpPath, and
     * a failure of that retry reaches the caller. NEW_TASK is added because the context may not be
     * an Activity.
     */
    public static void openHtml(Context context, JumpDTO dto) {
        if (TextUtils.equals(dto.htmlType, "0")) {
            WebViewActivity.start(context, dto.jumpPath, dto.title);
        } else {
            try {
                Uri uri = Uri.parse(dto.schema);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Uri uri = Uri.parse(dto.jumpPath);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a one-item list from the DTO's image, with relaId as bgCode and title as bgName, and
     * makes it DiaryHelper.backgroundList before the detail screen opens.
     */
    public static void openBgDetail(Context context, JumpDTO dto) {
        Intent intent = new Intent(context, BgDetailActivity.class);
        List<BgListEntity.ListDTO> bgList = new ArrayList<>();
        BgListEntity.ListDTO bgEntity = new BgListEntity.ListDTO();
        bgEntity.img = dto.img;
        bgEntity.bgCode = dto.relaId;
        bgEntity.bgName = dto.title;
        bgList.add(bgEntity);
        DiaryHelper.backgroundList = bgList;
        context.startActivity(intent);
    }

    /**
     * Loads the class by name without running its static initializers and starts it only if it is
     * an Activity subclass. A class that is not an Activity returns quietly, and an unknown name
     * or a failed start is printed and ignored.
     */
    public static void openClassByName(Context context, String name) {
        Class<?> clazz;
        try {
            clazz = Class.forName(name, false, context.getClassLoader());
            if (!Activity.class.isAssignableFrom(clazz)) return;
            Intent sleepInAct = new Intent(context, clazz);
            context.startActivity(sleepInAct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as the background detail: a one-item font list, with relaId as
     * fontCode and title as fontName, becomes DiaryHelper.fontList before the screen opens.
     */
    public static void openFontDetail(Context context, JumpDTO dto) {
        Intent intent = new Intent(context, FontDetailActivity.class);
        List<FontEntity.ListDTO> fontList = new ArrayList<>();
        FontEntity.ListDTO fontEntity = new FontEntity.ListDTO();
        fontEntity.fontCode = dto.relaId;
        fontEntity.fontName = dto.title;
        fontList.add(fontEntity);
        DiaryHelper.fontList = fontList;
        context.startActivity(intent);
    }
}
