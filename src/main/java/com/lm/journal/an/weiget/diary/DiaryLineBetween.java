/*
 * A full-width strip 15dp tall holds two dotted-line views inflated from a layout. setPoint moves
 * the strip so it is centred vertically on a given y.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lm.journal.an.R;

import app.util.DensityUtils;

public class DiaryLineBetween extends FrameLayout {
    public FrameLayout.LayoutParams lineParams;
    public  int lineHeight=DensityUtils.dp2px(15);

    public DiaryLineBetween(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        lineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        setLayoutParams(lineParams);
        View view = View.inflate(context, R.layout.view_diary_line_between, null);
        View vLineA = view.findViewById(R.id.v_dotted_line_a);
        View vLineB = view.findViewById(R.id.v_dotted_line_b);
        vLineA.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        vLineB.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        addView(view,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));
    }

    public void setPoint(PointF point) {
        // The top edge is point.y minus half the strip height: y 100 with a 45px strip gives
        // 100-22=78. It is applied at once through layout() and also stored as the top margin in
        // lineParams, the params this view set on itself.
        layout(0, (int) point.y - lineHeight/2, 0, 0);
        lineParams.setMargins(0, (int) point.y - lineHeight/2, 0, 0);
    }

    public DiaryLineBetween(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiaryLineBetween(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
