// Stand-in for the maker's card view base (com.commonview.card): inflates the card, binds its item, posts its events.
package com.commonview.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Supplies CardView's methods without implementing CardView: subclasses implement it with their own type arguments.
 */
public abstract class AbsCardItemView extends FrameLayout implements View.OnClickListener {

    protected CardDataItem mDataItem;
    private CardDataProvider cardDataProvider;

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        initViews();
        setOnClickListener(this);
    }

    protected abstract int getLayoutResourceId();

    protected abstract void initViews();

    protected abstract void bindData(CardDataItem data);

    protected void bindItem(CardDataItem item) {
    }

    public View getView() {
        return this;
    }

    public void setCardDataProvider(CardDataProvider provider) {
        this.cardDataProvider = provider;
    }

    public void bindCardData(CardDataItem item) {
        mDataItem = item;
        bindItem(item);
        bindData(item);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * A tap on the card itself goes to onItemClick; subclasses handle their own buttons.
     */
    public void handleClick(View v) {
        if (v == this && this instanceof CardItemListener) {
            ((CardItemListener) this).onItemClick(v);
        }
    }

    @SuppressWarnings("unchecked")
    protected void postEvent(BaseCardEvent event) {
        if (cardDataProvider != null) {
            cardDataProvider.onCardEvent(mDataItem, event);
        }
    }
}
