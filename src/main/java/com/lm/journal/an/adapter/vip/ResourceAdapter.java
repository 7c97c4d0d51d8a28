/*
 * Builds the VIP page as a vertical list of sections. getItemViewType maps each entry's resType to
 * one of three view types, and onCreateViewHolder inflates the matching holder. onBindViewHolder
 * sends goods sections to initGoodList and function sections to initFuncList; every other entry
 * goes to a setUp method picked by resType, which passes its cached child adapter to attach. The
 * goods section keeps the chosen good in mCurSelectVipEntity, which the pinned top view and
 * VipAdapter both set, and selection changes are posted on RxBus as GoodSelectEvent. Taps in the
 * background and font strips copy the whole section list into DiaryHelper, then start the detail
 * screen at the tapped position.
 */
package com.lm.journal.an.adapter.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.activity.WebViewActivity;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;
import com.lm.journal.an.popup.DiaryTemplateDetailPopup;
import com.lm.journal.an.popup.StickerDetailPopup;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;
import com.to.aboomy.pager2banner.ScaleInTransformer;

import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.VipFuncFactory;
import app.util.event.GoodSelectEvent;
import app.util.event.RxBus;
import app.ui.widget.decoration.DecorationBuilder;
import app.ui.drawable.DrawableBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Top-level list of the VIP page. Each entry in data is one section: a goods list, a function
 * banner, or a horizontal resource strip picked by resType. Child adapters are kept in fields and
 * built only on the first bind of their section, so later binds of that section only attach the
 * existing adapter to the holder.
 */
public class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the context for inflating rows, reading colors and strings, and starting screens and
     * popups.
     */
    public final Activity activity;
    /**
     * May be null, and getItemCount then reports zero; getItemViewType and onBindViewHolder index
     * into it without a null check.
     */
    public List<VipResourceEntity.ListDTO> data;
    /**
     * Each child adapter stays null until its section is first bound; the null check in the
     * matching init or setUp method is what makes it built once per ResourceAdapter.
     */
    public VipFuncAdapter vipFuncAdapter;
    public BgAdapter bgAdapter;
    public FontAdapter fontAdapter;
    public BrushAdapter brushAdapter;
    public EffectAdapter effectAdapter;
    public BrandAdapter brandAdapter;
    public TemplateAdapter templateAdapter;
    public VipAdapter vipAdapter;
    // 置顶商品
    public GoodEntity.GoodBean mVipTopEntity;
    // 当前选中的
    public GoodEntity.GoodBean mCurSelectVipEntity;

    /**
     * Picks the full function set over the regular one and is passed on to VipFuncAdapter, where
     * it sets the grid column count.
     */
    public final boolean isSVip;


    public ResourceAdapter(Activity activity, boolean isSVip, List<VipResourceEntity.ListDTO> data) {
        this.activity = activity;
        this.data = data;
        this.isSVip = isSVip;
    }

    /**
     * View-type keys shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    public static final int TYPE_GOOD_LIST = 6; // 商品列表
    public static final int TYPE_FUNC_LIST = 7; // 功能列表
    public static final int TYPE_RES = 8; // 资源类统一


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        VipResourceEntity.ListDTO listDTO = data.get(position);
        if (TextUtils.equals("goodList", listDTO.resType)) {
            return TYPE_GOOD_LIST;
        }
        if (TextUtils.equals("funcList", listDTO.resType)) {
            return TYPE_FUNC_LIST;
        }

        // Every resType other than goodList and funcList lands here, including values that no
        // setUp branch matches; for those, onBindViewHolder only sets the title.
        return TYPE_RES;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VipResourceEntity.ListDTO listDTO = data.get(position);
        // Uses the same resType mapping as onCreateViewHolder, so each cast matches the holder
        // created for this view type.
        if (getItemViewType(position) == TYPE_GOOD_LIST) {
            initGoodList(((GoodViewHolder) holder), listDTO.goodList);
        } else if (getItemViewType(position) == TYPE_FUNC_LIST) {
            initFuncList(((FuncViewHolder) holder));
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.name.setText(listDTO.title);
            viewHolder.recyclerView.setFocusableInTouchMode(false);
            // 设置资源列表
            if (TextUtils.equals("brand", listDTO.resType)) {
                setUpBrand(viewHolder.recyclerView, listDTO.list);
            } else if (TextUtils.equals("bg", listDTO.resType)) {
                setUpBg(viewHolder.recyclerView, listDTO.list);
            } else if (TextUtils.equals("brush", listDTO.resType)) {
                setUpBrush(viewHolder.recyclerView, listDTO.list);
            } else if (TextUtils.equals("template", listDTO.resType)) {
                setUpTemplate(viewHolder.recyclerView, listDTO.list);
            } else if (TextUtils.equals("font", listDTO.resType)) {
                setUpFont(viewHolder.recyclerView, listDTO.list);
            } else if (TextUtils.equals("effect", listDTO.resType)) {
                setUpEffect(viewHolder.recyclerView, listDTO.list);
            }
        }
    }

    private void initFuncList(FuncViewHolder holder) {
        // Work happens on the first bind only. Later binds return without touching the holder, so
        // the banner wiring is done once, on the holder passed the first time.
        if (vipFuncAdapter == null) {
            if (isSVip) {
                // The SVip flag selects the full function list; otherwise the regular list is
                // used. The same flag goes to VipFuncAdapter.
                vipFuncAdapter = new VipFuncAdapter(activity, true, VipFuncFactory.buildFullVipFuncs(activity));
            } else {
                vipFuncAdapter = new VipFuncAdapter(activity, false, VipFuncFactory.buildVipFuncs(activity));
            }
            holder.indicatorView.setIndicatorColor(activity.getColor(R.color.color_D5D5D5))// 设置未选中的颜色
                    .setIndicatorRadius(8.5f)// 点的半径
                    .setIndicatorStyle(0)
                    .setIndicatorSelectorColor(activity.getColor(R.color.color_919681)); // 选中的颜色
            // 配置 IndicatorView
            holder.banner.setIndicator(holder.indicatorView, false);
            holder.banner.setAdapter(vipFuncAdapter);
            holder.banner.setPageMargin(DensityUtils.dp2px(17.0f), DensityUtils.dp2px(15.0f)); // 设置内部 ViewPager 的 padding
            holder.banner.addPageTransformer(new ScaleInTransformer()); // 设置切换的动画,这里是缩放效果
            holder.banner.setAutoPlay(true);  // 设置自动轮播
            holder.banner.setAutoTurningTime(4000L); // 设置轮播间隔
            // Starts on the first page with no scroll animation.
            holder.banner.setCurrentItem(0, false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initGoodList(GoodViewHolder holder, List<GoodEntity.GoodBean> data) {
        // Runs once. The first goods section bound decides the pinned good and the card adapter
        // for the life of this ResourceAdapter.
        if (vipAdapter == null) {
            // Removes pinned goods from the passed list itself, so listDTO.goodList loses them.
            // Each match overwrites mVipTopEntity, so the last one wins: isTop values [0,1,0,1]
            // leave two goods in the list and keep the fourth as the pinned one.
            Iterator<GoodEntity.GoodBean> iterator = data.iterator();
            while (iterator.hasNext()) {
                GoodEntity.GoodBean entity = iterator.next();
                if (entity.isTop == 1) {
                    mVipTopEntity = entity; // 置顶的商品
                    iterator.remove(); // iterator 删除数据 避免ConcurrentModificationException
                }
            }

            // A pinned good starts out selected. The top view is shown and highlighted and its
            // selection is posted, while VipAdapter keeps selectIndex at -1, so no card is
            // highlighted.
            if (mVipTopEntity != null) {
                mCurSelectVipEntity = mVipTopEntity;
                showTopVipView(holder);
                topVipViewClick(true, holder.top_vip_view);
                // Tapping the top view selects the pinned good again and clears the card
                // highlight. vipAdapter is already assigned by the time any tap can arrive.
                holder.top_vip_view.setOnClickListener(v -> {
                    mCurSelectVipEntity = mVipTopEntity;
                    topVipViewClick(true, holder.top_vip_view);
                    vipAdapter.setSelectIndex(-1);
                });

            }
            // The callback gets the tapped position in the same list the cards show, so
            // data.get(position) is the tapped good. The top view is then drawn unselected without
            // posting, since VipAdapter has already posted for the card.
            VipAdapter adapter = new VipAdapter(activity, R.layout.item_s_vip, data, position -> {
                mCurSelectVipEntity = data.get(position);
                topVipViewClick(false, holder.top_vip_view);
            });
            vipAdapter = adapter;
            // 无置顶商品时默认选中第一个
            if (mVipTopEntity == null) {
                // With no pinned good, index 0 makes VipAdapter.convert post a GoodSelectEvent
                // when the first card binds. With an empty list, getCurSelect still returns null
                // because it checks for emptiness first.
                adapter.setSelectIndex(0);
            }
            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            // A spacing of 15 with both ends included gives four gaps around three cards, the same
            // four 15dp gaps VipAdapter subtracts from the screen width when sizing each card.
            RecyclerView.ItemDecoration itemDecoration = new DecorationBuilder(activity)
                    .setSpace(15.0f)
                    .setIncludeStart(true)
                    .setIncludeEnd(true)
                    .setColor(Color.TRANSPARENT)
                    .setDrawableProvider(null)
                    .build();
            holder.recyclerView.addItemDecoration(itemDecoration);

            // Help and agreement open in WebViewActivity with a localized title.
            holder.ll_help.setOnClickListener(v -> WebViewActivity.start(activity, "https://www.vendor.example/app/help.html", activity.getString(R.string.help_and_service)));

            holder.read_vip_agreement.setOnClickListener(v -> WebViewActivity.start(activity, "https://www.vendor.example/app/service.html", activity.getString(R.string.vip_agreement)));

        }
    }


    private void setUpBg(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        // The listener holds on to the list from the first bind. On each tap it converts every
        // entry to a BgListEntity.ListDTO and stores them in DiaryHelper.backgroundList, so the
        // detail screen can page through the whole section starting at the tapped position.
        if (bgAdapter == null) {
            bgAdapter = new BgAdapter(R.layout.item_vip_bg, list);
            bgAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(activity, BgDetailActivity.class);
                List<BgListEntity.ListDTO> listDTO = new ArrayList<>();
                for (VipResourceEntity.ListDTO.ResListDTO model : list) {
                    listDTO.add(new BgListEntity.ListDTO(model));
                }
                DiaryHelper.backgroundList = listDTO;
                intent.putExtra("intent_item_pos", position);
                intent.putExtra("is_from_edit_diary", false);
                activity.startActivity(intent);

            });
        }
        attach(recyclerView, bgAdapter);
    }

    private void setUpFont(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (fontAdapter == null) {
            // Works like the background strip, but the list goes to DiaryHelper.fontList and the
            // screen is started for a result with request code 1, so its result returns to the
            // activity.
            fontAdapter = new FontAdapter(R.layout.item_vip_font, list);
            fontAdapter.setOnItemClickListener((adapter, view, position) -> {
                List<FontEntity.ListDTO> listDTO = new ArrayList<>();
                for (VipResourceEntity.ListDTO.ResListDTO model : list) {
                    listDTO.add(new FontEntity.ListDTO(model));
                }
                Intent intent = new Intent(activity, FontDetailActivity.class);
                DiaryHelper.fontList = listDTO;
                intent.putExtra("is_from_edit_diary", false);
                intent.putExtra("intent_item_pos", position);
                activity.startActivityForResult(intent, 1);

            });
        }
        attach(recyclerView, fontAdapter);

    }


    private void setUpBrush(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (brushAdapter == null) {
            // Built once from the first bind's list, with no item click listener, then reattached
            // on each bind.
            brushAdapter = new BrushAdapter(R.layout.item_vip_brush, list);
        }
        attach(recyclerView, brushAdapter);
    }

    private void setUpEffect(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (effectAdapter == null) {
            effectAdapter = new EffectAdapter(R.layout.item_vip_effect, list);
        }
        attach(recyclerView, effectAdapter);
    }


    private void setUpTemplate(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (templateAdapter == null) {
            templateAdapter = new TemplateAdapter(R.layout.item_vip_template, list);
            // A tap opens a detail popup for the tapped entry's resCode. When the popup runs the
            // callback, DiaryEditActivity starts with the same code as the template id and edit
            // type 1.
            templateAdapter.setOnItemClickListener((adapter, view, position) ->
                    new DiaryTemplateDetailPopup(activity, list.get(position).resCode, "template", true, () -> {
                        Intent intent = new Intent(activity, DiaryEditActivity.class);
                        intent.putExtra("diary_edit_type_key", 1);
                        intent.putExtra("intent_template_id", list.get(position).resCode);
                        activity.startActivity(intent);
                    }).show());
        }
        attach(recyclerView, templateAdapter);
    }

    private void setUpBrand(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter(R.layout.item_vip_brand, list);
            // A tap opens StickerDetailPopup for the tapped entry's resCode, with null as the
            // third argument.
            brandAdapter.setOnItemClickListener((adapter, view, position) ->
                    new StickerDetailPopup(activity, list.get(position).resCode, null).show());

        }
        attach(recyclerView, brandAdapter);
    }

    /**
     * Returns a new decoration on each call. Callers clear earlier decorations before adding it, so
     * spacing does not pile up.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DecorationBuilder(activity)
                .setSpace(10.0f)
                .setIncludeStart(true)
                .setIncludeEnd(true)
                .setColor(Color.TRANSPARENT)
                .setHeaderProvider(() -> null)
                .setDrawableProvider(position -> new DrawableBuilder(activity)
                        .setDrawSides(true, true, true, true)
                        .setBackgroundColor(Color.TRANSPARENT)
                ).build();
    }

    private void attach(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // When the adapter is already attached, returning early keeps the current layout manager,
        // and with it the scroll position, and also keeps the single decoration.
        if (recyclerView.getAdapter() == adapter) {
            return;
        }
        // Otherwise the holder is new or was showing another strip. It gets the adapter, a fresh
        // horizontal layout manager, and one new decoration after all old ones are removed from
        // index 0 until none remain.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(getItemDecoration());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets layout params from the
        // outer RecyclerView.
        if (viewType == TYPE_GOOD_LIST) {
            return new GoodViewHolder(LayoutInflater.from(activity).inflate(R.layout.recyclerview_item, parent, false));
        } else if (viewType == TYPE_FUNC_LIST) {
            return new FuncViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_func_list, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_vip_resource, parent, false));
    }


    /**
     * Holder for a resource strip: a section title and a horizontal inner list that attach fills.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holder for the function section: a paged banner and the indicator it is linked to in
     * initFuncList.
     */
    public static class FuncViewHolder extends RecyclerView.ViewHolder {
        public Banner banner;
        public IndicatorView indicatorView;

        public FuncViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            indicatorView = itemView.findViewById(R.id.indicatorView);
        }
    }

    /**
     * The card list and the pinned good's name and prices share one row. top_vip_view is made
     * visible only by showTopVipView, when a pinned good exists.
     */
    public static class GoodViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public View top_vip_view, ll_help, read_vip_agreement;
        public TextView name, price, originPrice;

        public GoodViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            top_vip_view = itemView.findViewById(R.id.top_vip_view);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            originPrice = itemView.findViewById(R.id.originPrice);
            ll_help = itemView.findViewById(R.id.ll_help);
            read_vip_agreement = itemView.findViewById(R.id.read_vip_agreement);
        }
    }

    private void showTopVipView(GoodViewHolder holder) {
        holder.top_vip_view.setVisibility(View.VISIBLE);
        holder.name.setText(mVipTopEntity.goodsName);
        // R.string.dollar is used as a format pattern with the price as its argument, as
        // VipAdapter does for each card.
        holder.price.setText(String.format(activity.getString(R.string.dollar), mVipTopEntity.getPrice()));
        holder.originPrice.setText(String.format(activity.getString(R.string.dollar), mVipTopEntity.getOriginPrice()));
        holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.originPrice.getPaint().setAntiAlias(true);//抗锯齿

    }

    /**
     * Only the selected branch posts a GoodSelectEvent, and it carries mCurSelectVipEntity, so
     * that field must be set before calling with true.
     */
    private void topVipViewClick(boolean isSelect, View v) {
        if (isSelect) {
            v.setBackgroundResource(R.drawable.s_vip_item_select_bg);
            RxBus.getInstance().post(new GoodSelectEvent(mCurSelectVipEntity));
        } else {
            v.setBackgroundResource(R.drawable.s_vip_item_unselect_bg);
        }
    }

    /**
     * Null until a goods section has been bound.
     */
    public VipAdapter getVipAdapter() {
        return vipAdapter;
    }
}
