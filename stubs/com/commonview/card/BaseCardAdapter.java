// Stand-in for the maker's card list adapter (com.commonview.card): one card view per item, made by the factory.
package com.commonview.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseCardAdapter<D extends CardDataItem, E extends BaseCardEvent>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<D> dataList = new ArrayList<>();
    private final Context context;
    private final CardDataProvider<D, E> cardDataProvider;
    private final CardAdapterInterface<D, E> cardAdapterInterface;

    public BaseCardAdapter(Context context, CardDataProvider<D, E> cardDataProvider,
                           CardAdapterInterface<D, E> cardAdapterInterface) {
        this.context = context;
        this.cardDataProvider = cardDataProvider;
        this.cardAdapterInterface = cardAdapterInterface;
    }

    public void clearAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /** Empties the list without a refresh; the caller notifies. */
    public void clearData() {
        dataList.clear();
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    /** Copies the items, so the caller may reuse its list. */
    public void setData(List<D> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends the items, or puts them first when atHead. */
    public void addData(List<D> list, boolean atHead) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = atHead ? 0 : dataList.size();
        dataList.addAll(start, list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<D> getCardItems() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView<D, E> cardView = cardAdapterInterface.createCardView(context, viewType);
        cardView.setCardDataProvider(cardDataProvider);
        cardView.getView().setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CardHolder) holder).cardView.bindCardData(dataList.get(position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof CardHolder && ((CardHolder) holder).cardView instanceof CardItemListener) {
            ((CardItemListener) ((CardHolder) holder).cardView).onReset();
        }
    }

    private static class CardHolder extends RecyclerView.ViewHolder {
        final CardView cardView;

        CardHolder(CardView cardView) {
            super(cardView.getView());
            this.cardView = cardView;
        }
    }
}
