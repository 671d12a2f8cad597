/*
 * Shows a fixed list of project names, each with its name and an icon.
 * VerificarCadastroResponse.getProjetoIcone picks the icon from the name string. The list is given
 * once to the constructor, and there is no setter or click handling.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.VerificarCadastroResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class ProjetosSegurancaAdapter extends RecyclerView.Adapter {

    private List<String> dados;


    public ProjetosSegurancaAdapter(List<String> dados) {
        // A null list becomes an empty one, so the adapter shows zero rows instead of failing when
        // binding.
        if (dados != null) {
            this.dados = dados;
        } else {
            this.dados = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(Constants.activity).inflate(R.layout.template_projeto_seguranca, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The icon resource id depends only on the name string, so two equal names get the same
        // icon.
        String projeto = dados.get(i);
        viewHolder.itemView.setTag(projeto);
        ((TextView) viewHolder.itemView.findViewById(R.id.nome)).setText(projeto);
        ((ImageView) viewHolder.itemView.findViewById(R.id.icone)).setImageResource(VerificarCadastroResponse.getProjetoIcone(projeto));
    }

    @Override
    public int getItemCount() {
        return (dados != null ? dados.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
