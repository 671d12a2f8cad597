/*
 * Shows address results in a RecyclerView and reports the row the user taps. setEnderecos replaces
 * the backing list and rebinds every row. onBindViewHolder and the click handler read that same
 * list by position, turning an Address into an EnderecoModel or using an EnderecoModel as is. The
 * ViewHolder reads the public listener at click time, so a listener swapped in later still gets
 * the clicks.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment.adapter;

import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.icilibrary.R;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;

import java.util.ArrayList;
import java.util.List;

public class SearchEnderecoAdapter extends RecyclerView.Adapter {

    public SearchEnderecoListener listener;
    /**
     * Starts empty so getItemCount returns 0 before setEnderecos is first called.
     */
    private List<EnderecoModel> dados = new ArrayList<>();

    public SearchEnderecoAdapter(SearchEnderecoListener listener) {

        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_fragment_mapa_busca_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return dados != null ? dados.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Items are read as Object because setEnderecos accepts a list of any element type; an
        // element that is neither Address nor EnderecoModel leaves endereco null, and the row's
        // text is not changed.
        Object objeto = dados.get(position);
        EnderecoModel endereco = null;
        if (objeto instanceof Address) {
            endereco = new EnderecoModel((Address) objeto);

        } else if (objeto instanceof EnderecoModel) {

            endereco = (EnderecoModel) objeto;
        }

        if (endereco != null) {
            ((TextView) holder.itemView.findViewById(R.id.endereco)).setText(endereco.toStringFull());
        }
    }

    public void setEnderecos(List<?> enderecos) {
        // A null argument becomes an empty list, so no rows are shown; otherwise the caller's list
        // reference itself is kept.
        this.dados = enderecos == null ? new ArrayList<EnderecoModel>() : (List<EnderecoModel>) enderecos;
        this.notifyDataSetChanged();
    }

    public interface SearchEnderecoListener {
        void onSelectEndereco(EnderecoModel endereco);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The layout position indexes the same dados list that the row was bound from.
                Object objeto = dados.get(getLayoutPosition());

                EnderecoModel endereco = null;
                if (objeto instanceof Address) {
                    endereco = new EnderecoModel((Address) objeto);
                } else if (objeto instanceof EnderecoModel) {
                    endereco = (EnderecoModel) objeto;
                }
                // The listener is called even when the item matched neither type, in which case it
                // receives null.
                listener.onSelectEndereco(endereco);
            }

        }
    }
}
