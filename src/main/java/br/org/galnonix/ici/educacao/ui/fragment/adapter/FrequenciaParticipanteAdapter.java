/*
 * Lists the participants of a session in a RecyclerView, one row per
 * FrequenciaParticipanteResponse, with the participant's name and a presence or absence icon. Rows
 * come from the template_agenda_frequencia_docente layout. Data arrives through setData or is
 * cleared by reset, and each bind reads the item at its position.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.FrequenciaParticipanteResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FrequenciaParticipanteAdapter extends RecyclerView.Adapter {

    /**
     * Begins empty, and reset and setData replace it only with non-null lists.
     */
    private List<FrequenciaParticipanteResponse> dados = new ArrayList<>();

    @Override
    public int getItemCount() {
        if(dados != null){
            return dados.size();
        }
        return  0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FrequenciaParticipanteResponse frequencia = dados.get(position);
        // The item rides on the row view as its tag, so it can be read later from the view alone.
        holder.itemView.setTag(frequencia);

        ((TextView) holder.itemView.findViewById(R.id.frequencia_participante)).setText(frequencia.nome);

        // When presence is null the icon goes INVISIBLE. A known presence sets it back to VISIBLE,
        // so a recycled row that was hidden shows it again.
        if(Util.temValor(frequencia.presenca)){
            holder.itemView.findViewById(R.id.frequencia_registro).setVisibility(View.VISIBLE);
            if(!frequencia.presenca){
                ((ImageView) holder.itemView.findViewById(R.id.frequencia_registro)).setImageResource(R.drawable.icn_falta);
            }else if (frequencia.presenca){
                ((ImageView) holder.itemView.findViewById(R.id.frequencia_registro)).setImageResource(R.drawable.icn_presenca_1);
            }
        }else{
            holder.itemView.findViewById(R.id.frequencia_registro).setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row views are inflated from the static Constants.activity, which must already be set
        // when the first rows are created. The parent only supplies layout parameters.
        View itemView = LayoutInflater.from(Constants.activity)
                .inflate(R.layout.template_agenda_frequencia_docente, parent, false);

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
     * reset(false) leaves notifying to the caller, who must do it before the next layout so the
     * view and the empty list agree.
     */
    public void reset(boolean notify) {
        dados = new ArrayList<>();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the given list by reference, so it is shared with the caller. A null argument is
     * swapped for an empty list before the change is announced.
     */
    public void setData(List<FrequenciaParticipanteResponse> dados) {
        if(dados != null) {
            this.dados = dados;
        }else{
            this.dados = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
