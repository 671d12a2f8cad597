/*
 * Feeds a RecyclerView with cultural-action entities, each row showing a title and an
 * HTML-rendered description. setData or reset swaps the whole list and calls notifyDataSetChanged,
 * and onBindViewHolder fills each row and hooks row clicks to the listener. setData also stores a
 * pending id, and the first bind of the row whose entity has that id reports it to the listener
 * once, so a screen can open a given action as soon as it appears.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.AcaoCulturalResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class AcoesCulturaisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pending id to open on bind; -1 means none, and any value of 0 or below never passes the
     * check in onBindViewHolder.
     */
    private int id = -1;
    private List<AcaoCulturalResponse.Entidade> dados = new ArrayList<>();
    private AcaoCulturalAdapterListener listener;

    public interface AcaoCulturalAdapterListener {
        void onAcaoCultural(AcaoCulturalResponse.Entidade acao);
    }

    public AcoesCulturaisAdapter(AcaoCulturalAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dados != null ? dados.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final AcaoCulturalResponse.Entidade item = dados.get(position);
        holder.itemView.setTag(item);

        ((TextView)holder.itemView.findViewById(R.id.txtTituloAcao)).setText((item.titulo));

        ((TextView)holder.itemView.findViewById(R.id.txtDescricaoAcao)).setText(Html.fromHtml(item.descricao));

        // A new click listener replaces the old one each time a recycled row is bound.
        holder.itemView.findViewById(R.id.linhaAcaoCultural).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcaoCulturalResponse.Entidade item = (AcaoCulturalResponse.Entidade) v.getTag();
                listener.onAcaoCultural(item);
            }
        });

        // Abre automaticamente a ação cultural cujo id foi informado em setData
        if(id > 0 && id == item.id) {
            // Cleared before the callback so later rebinds, e.g. after scrolling back, do not open
            // it again; with setData(list, 7) only the first bind of the entity with id 7 calls
            // onAcaoCultural.
            id = -1;
            listener.onAcaoCultural(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(Constants.activity).inflate(R.layout.template_lista_acoes_culturais, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public void reset(boolean notify) {
        dados = new ArrayList<>();
        id = -1;
        if(notify) notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself; a null list clears both the data and the pending id.
     */
    public void setData(List<AcaoCulturalResponse.Entidade> items, int id) {
        if(items != null) {
            this.dados = items;
            this.id = id;
        } else {
            this.dados = new ArrayList<>();
            this.id = -1;
        }
        notifyDataSetChanged();
    }
}
