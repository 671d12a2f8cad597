/*
 * Lists students with a presence checkbox and reports each presence change to the listener.
 * setData or reset replace the list, and onBindViewHolder sets each row's name and box and wires
 * two click paths: tapping the row flips the box, and tapping the box itself reports its new
 * state. The adapter never writes item.presenca, so after a rebind the box shows whatever value
 * the listener left there.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.ListaAlunosResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AlunosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListaAlunosResponse.Entidade.FrequenciaAluno> dados = new ArrayList<>();
    private AlunosAdapterListener listener;

    public interface AlunosAdapterListener {
        void onRegistrarPresenca(ListaAlunosResponse.Entidade.FrequenciaAluno item, boolean isChecked);
    }

    public AlunosAdapter(AlunosAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dados != null ? dados.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final ListaAlunosResponse.Entidade.FrequenciaAluno item = dados.get(position);
        holder.itemView.setTag(item);

        ((TextView)holder.itemView.findViewById(R.id.nomeAluno)).setText((item.nome));

        final CheckBox cbPresenca = holder.itemView.findViewById(R.id.marcarPresenca);
        // Set on every bind because recycled rows keep the previous student's check state; when
        // Util.temValor rejects the value the box shows unchecked.
        if(Util.temValor(item.presenca)) cbPresenca.setChecked(item.presenca);
        else cbPresenca.setChecked(false);

        // Row tap: the listener first gets the opposite of the current box state, then the box is
        // flipped to match, so a checked box reports false and becomes unchecked.
        holder.itemView.findViewById(R.id.linha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cbPresenca.isChecked()){
                    listener.onRegistrarPresenca(item, false);
                    cbPresenca.setChecked(false);
                } else {
                    listener.onRegistrarPresenca(item, true);
                    cbPresenca.setChecked(true);
                }

            }
        });

        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state here.
        cbPresenca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRegistrarPresenca(item, cbPresenca.isChecked());
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(Constants.activity).inflate(R.layout.template_lista_alunos, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ViewHolder(View v) {
            super(v);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public void reset(boolean notify) {
        dados = new ArrayList<>();
        if(notify) notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself; null becomes an empty list so getItemCount returns 0.
     */
    public void setData(List<ListaAlunosResponse.Entidade.FrequenciaAluno> items) {
        if(items != null) this.dados = items;
        else this.dados = new ArrayList<>();
        notifyDataSetChanged();
    }
}
