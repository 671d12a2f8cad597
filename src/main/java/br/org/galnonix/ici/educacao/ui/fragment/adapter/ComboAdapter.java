/*
 * Backs a spinner whose closed view and dropdown rows share one layout with a label and a
 * checkbox, for marking several combo items. getView and getDropDownView both delegate to
 * getCustomView, which reuses a cached ViewHolder from the row's tag, sets label and box from the
 * item and forwards checkbox clicks to the listener with the new state.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.CarregarComboResponse;

import java.util.List;

public class ComboAdapter extends ArrayAdapter<CarregarComboResponse.Item> {

    private Context mContext;
    /**
     * Same list handed to the ArrayAdapter superclass; the checkbox handler reads items from it by
     * position.
     */
    private List<CarregarComboResponse.Item> listState;
    private ComboAdapter myAdapter;
    private ComboAdapterListener listener;

    public interface ComboAdapterListener {
        public void onSelect(CarregarComboResponse.Item item, boolean isChecked);
    }

    public class ViewHolder{

        private CheckedTextView mTextView;
        private CheckBox mCheckBox;

        private ViewHolder() {}
    }

    public ComboAdapter(Context context, List<CarregarComboResponse.Item> list, ComboAdapter.ComboAdapterListener listener){

        super(context, R.layout.template_spinner_item_checked, list);
        mContext = context;
        listState = list;
        myAdapter = this;
        this.listener = listener;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        CarregarComboResponse.Item item = getItem(position);

        // Only a fresh view is inflated and its two children looked up; a recycled view brings its
        // ViewHolder in the tag.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.template_spinner_item_checked, null);

            holder = new ViewHolder();
            holder.mTextView = convertView.findViewById(R.id.txtItem);
            holder.mCheckBox = convertView.findViewById(R.id.cbItem);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTextView.setText(item.nome);
        // Set on every call because a recycled view keeps the previous item's check state; the
        // adapter itself never changes item.selected.
        holder.mCheckBox.setChecked(item.selected);

        // O primeiro item não exibe checkbox
        if(position == 0){
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        }

        // Replaced on each call so the handler captures this call's position and holder; isChecked
        // is read after the CheckBox has toggled itself.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isChecked = holder.mCheckBox.isChecked();

                CarregarComboResponse.Item item = listState.get(position);

                listener.onSelect(item, isChecked);
            }
        });

        return convertView;
    }

}
