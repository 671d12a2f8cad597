/*
 * Lists attendance records in a RecyclerView, one row per FrequenciaResponse, showing its date,
 * start and end times and a presence or absence icon. A caller hands the list over through setData
 * or clears it through reset. onCreateViewHolder inflates a row and onBindViewHolder fills it from
 * the item at that position.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.FrequenciaResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FrequenciaAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is only ever replaced by a non-null list, through setData or reset.
     */
    private List<FrequenciaResponse> dados = new ArrayList<>();

    @Override
    public int getItemCount() {
        if(dados != null){
            return dados.size();
        }
        return  0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FrequenciaResponse frequencia = dados.get(position);
        // Keeps the bound item on the row view, so code that only has the view can read it back
        // with getTag.
        holder.itemView.setTag(frequencia);

        ((TextView) holder.itemView.findViewById(R.id.frequencia_data)).setText(frequencia.data);
        ((TextView) holder.itemView.findViewById(R.id.frequencia_data_inicio)).setText(frequencia.horaInicio);
        ((TextView) holder.itemView.findViewById(R.id.frequencia_data_fim)).setText(frequencia.horaFim);


        // A null presence hides the icon. It is set INVISIBLE rather than GONE, so the row keeps
        // its layout width. A known presence shows it again, since the view may be recycled.
        if(Util.temValor(frequencia.presenca)){
            holder.itemView.findViewById(R.id.frequencia).setVisibility(View.VISIBLE);
            if(!frequencia.presenca){
                ((ImageView) holder.itemView.findViewById(R.id.frequencia)).setImageResource(R.drawable.icn_falta);
            }else if (frequencia.presenca){
                ((ImageView) holder.itemView.findViewById(R.id.frequencia)).setImageResource(R.drawable.icn_presenca_1);
            }
        }else{
            holder.itemView.findViewById(R.id.frequencia).setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the shared Constants.activity rather than the parent's context, so that
        // must be set before the list lays out its first rows. Passing false lets RecyclerView
        // attach the row itself.
        View itemView = LayoutInflater.from(Constants.activity)
                .inflate(R.layout.template_agenda_frequencia, parent, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * With notify false the list is emptied silently, and the caller must notify the adapter
     * before the next layout so the view and the data agree.
     */
    public void reset(boolean notify) {
        dados = new ArrayList<>();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes the caller makes to it
     * reach this adapter. A null argument becomes an empty list.
     */
    public void setData(List<FrequenciaResponse> dados) {
        if(dados != null) {
            this.dados = dados;
        }else{
            this.dados = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
