/*
 * Shows a list of prize entries, each with its draw date, description and a checkbox, and reports
 * selection changes to the listener given at construction. Callers fill the list with setData or
 * empty it with reset, and both replace the list reference. Prizes where the user is already
 * enrolled (flagInscrito) are drawn checked and disabled, with the "concorrendo" marker shown.
 * Other prizes start unchecked. A tap on the row or on the checkbox passes the prize and its new
 * checked state to the listener.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.AcaoCulturalPremioResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class PremiosAdapter extends RecyclerView.Adapter {

    private PremiosAdapterListener listener;
    /**
     * Starts empty so getItemCount returns 0 before any setData call. setData keeps the caller's
     * list object rather than a copy.
     */
    private List<AcaoCulturalPremioResponse.Entidade> dados = new ArrayList<>();

    public interface PremiosAdapterListener {
        void onSelectPremio(AcaoCulturalPremioResponse.Entidade premio, boolean checked);
    }

    public PremiosAdapter(PremiosAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the activity held in Constants, not the parent's context. attachToRoot
        // is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(Constants.activity).inflate(R.layout.template_lista_premios, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AcaoCulturalPremioResponse.Entidade premio = dados.get(position);
        holder.itemView.setTag(premio);

        ((TextView) holder.itemView.findViewById(R.id.dataPremio)).setText(premio.dataSorteio+" - "+premio.descricao);

        LinearLayout linha = holder.itemView.findViewById(R.id.linha);

        CheckBox cbPremio = holder.itemView.findViewById(R.id.selecionarPremio);
        // Both branches set every state on purpose. Views are recycled, so a holder last bound to
        // an enrolled prize would otherwise stay checked and disabled.
        if (premio.flagInscrito) {
            cbPremio.setChecked(true);
            cbPremio.setEnabled(false);
            linha.setEnabled(false);
            holder.itemView.findViewById(R.id.concorrendo).setVisibility(View.VISIBLE);
        } else {
            cbPremio.setChecked(false);
            cbPremio.setEnabled(true);
            linha.setEnabled(true);
            holder.itemView.findViewById(R.id.concorrendo).setVisibility(View.GONE);
        }
        // A row tap flips the checkbox by hand. The listener first gets the state the box is about
        // to take (a checked box reports false), then the box is changed to match.
        linha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbPremio.isChecked()) {
                    listener.onSelectPremio(premio, false);
                    cbPremio.setChecked(false);
                } else {
                    listener.onSelectPremio(premio, true);
                    cbPremio.setChecked(true);
                }
            }
        });
        // A direct tap on the checkbox has already toggled it when onClick runs, so isChecked
        // already holds the new state.
        cbPremio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectPremio(premio, cbPremio.isChecked());
            }
        });

    }

    @Override
    public int getItemCount() {
        return (dados != null ? dados.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * With clearScreen false the list is emptied without notifying, so the old rows stay on screen
     * until the next notify or setData.
     */
    public void reset(boolean clearScreen) {
        dados = new ArrayList<>();
        if (clearScreen) {
            notifyDataSetChanged();
        }
    }
    /**
     * A null argument becomes an empty list, so binding never indexes into null, and every call
     * redraws all rows.
     */
    public void setData(List<AcaoCulturalPremioResponse.Entidade> dados) {
        if (dados != null) {
            this.dados = dados;
        } else {
            this.dados = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

}
