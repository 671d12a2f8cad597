/*
 * Shows a list of notices with title and date, marking unseen ones with a highlighted background
 * and bar. setData or reset replace the list, onBindViewHolder fills and colors each row, and taps
 * on a row reach the listener through the ViewHolder, which reads the entity stored in the row's
 * tag. A pending id from setData makes the first bind of the matching notice report it to the
 * listener once.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.ComunicadoListResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class ComunicadosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pending id for auto-open; -1 means none, and values of 0 or below never match.
     */
    private int id = -1;
    private List<ComunicadoListResponse.Entidade> dados = new ArrayList<>();
    private ComunicadosAdapterListener listener;

    public interface ComunicadosAdapterListener {
        void onComunicado(ComunicadoListResponse.Entidade comunicado);
    }

    public ComunicadosAdapter(ComunicadosAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dados != null ? dados.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final ComunicadoListResponse.Entidade item = dados.get(position);
        // Read back by ViewHolder.onClick, so a tap reports the entity bound last to this row.
        holder.itemView.setTag(item);

        ((TextView)holder.itemView.findViewById(R.id.tituloComunicado)).setText((item.titulo));

        ((TextView)holder.itemView.findViewById(R.id.dataComunicado)).setText((item.data));

        // Both branches set both views, so a recycled row never keeps the colors of a notice it
        // showed before: seen rows take the background color on both, unseen ones white with the
        // secundary bar.
        if(item.visualizado){
            holder.itemView.findViewById(R.id.notificacao).setBackgroundColor(Constants.activity.getResources().getColor(R.color.background));
            holder.itemView.findViewById(R.id.notificacaoBarra).setBackgroundColor(Constants.activity.getResources().getColor(R.color.background));
        }else{
            holder.itemView.findViewById(R.id.notificacao).setBackgroundColor(Constants.activity.getResources().getColor(R.color.sac_white));
            holder.itemView.findViewById(R.id.notificacaoBarra).setBackgroundColor(Constants.activity.getResources().getColor(R.color.secundary));
        }
        // Abre automaticamente o comunicado cujo id foi informado em setData
        if(id > 0 && id == item.id) {
            // Cleared before the callback, so with setData(list, 12) only the first bind of notice
            // 12 calls onComunicado and later rebinds do not.
            id = -1;
            listener.onComunicado(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(Constants.activity).inflate(R.layout.template_lista_comunicados, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ComunicadoListResponse.Entidade item = (ComunicadoListResponse.Entidade) view.getTag();
            listener.onComunicado(item);
        }
    }

    public void reset(boolean notify) {
        dados = new ArrayList<>();
        id = -1;
        if(notify) notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself; null clears both the list and the pending id.
     */
    public void setData(List<ComunicadoListResponse.Entidade> items, int id) {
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
