/*
 * Creates card item views for the card adapter by mapping the int view type through ECardType to
 * one of five concrete views. A single shared instance is created on the first getInstance call
 * and serves as CardAdapter's default factory.
 */
package edu.solnodex.factory;

import android.content.Context;

import com.commonview.card.CardAdapterInterface;
import com.commonview.card.CardView;
import com.yixia.bb.education.business.card.AbsCardItemViewForEducation;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.CardEventData;
import com.yixia.bb.education.business.card.ECardType;

import tv.yixia.bb.education.card.view.CourseCardViewImpl;
import tv.yixia.bb.education.card.view.EduTipCardViewImpl;
import tv.yixia.bb.education.card.view.HomeworkCardViewImpl;
import tv.yixia.bb.education.card.view.LabelCardViewImpl;
import tv.yixia.bb.education.card.view.StudentCardViewImpl;

/**
 * 根据卡片类型动态生成卡片视图及布局
 */
public class CardViewFactory implements CardAdapterInterface<CardDataItemForEducation, CardEventData> {

    private static CardViewFactory instance;

    /**
     * The instance is created lazily without locking.
     */
    public static CardViewFactory getInstance() {
        if (instance == null) {
            instance = new CardViewFactory();
        }
        return instance;
    }

    @Override
    public CardView<CardDataItemForEducation, CardEventData> createCardView(Context context, int type) {
        AbsCardItemViewForEducation view = null;
        // A type whose ECardType matches none of the cases leaves view null, and that null is
        // returned to the caller.
        switch (ECardType.getCardType(type)) {
            case CourseCardType:
                view = new CourseCardViewImpl(context);
                break;
            case HomeWorkCardType:
                view = new HomeworkCardViewImpl(context);
                break;
            case StudentCardType:
                view = new StudentCardViewImpl(context);
                break;
            case EduLabelCardType:
                view = new LabelCardViewImpl(context);
                break;
            case EduDataTipCardType:
                view = new EduTipCardViewImpl(context);
                break;
        }
        return view;
    }

    @Override
    public int getCardTypeCount() {
        // Counts every ECardType constant, which can differ from the number of types
        // createCardView builds a view for.
        return ECardType.values().length;
    }

}
