/*
 * Shows the sessions of a course in a RecyclerView, one row per GradeResponse, with date, start
 * and end times and a marker for remote sessions. setData or reset supply the list, and each bind
 * fills a row from the item at its position.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.GradeResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class GradesAdapter extends RecyclerView.Adapter {

    private List<GradeResponse> dados = new ArrayList<>();
    /**
     * Compared exactly and case-sensitively against each item's local, so only an equal string
     * counts as remote.
     */
    public static final String HD="À DISTÂNCIA";

    @Override
    public int getItemCount() {
        if (dados != null) {
            return dados.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GradeResponse session = dados.get(position);
        holder.itemView.setTag(session);

        ((TextView) holder.itemView.findViewById(R.id.turma_data)).setText(session.data);
        ((TextView) holder.itemView.findViewById(R.id.turma_data_inicio)).setText(session.horarioInicio);
        ((TextView) holder.itemView.findViewById(R.id.turma_data_fim)).setText(session.horarioFim);
        // A null local counts as not remote. The marker goes INVISIBLE rather than GONE, so the
        // row keeps its space. It is set either way because rows are recycled.
        holder.itemView.findViewById(R.id.turma_hd).setVisibility(session.local != null && session.local.equals(HD) ? View.VISIBLE : View.INVISIBLE );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses Constants.activity, so it must be set before rows are created.
        View itemView = LayoutInflater.from(Constants.activity)
                .inflate(R.layout.template_curso_detalhes_grade, parent, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public void reset(boolean notify) {
        dados = new ArrayList<>();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * The caller's list is kept as is, not copied, and null becomes an empty list.
     */
    public void setData(List<GradeResponse> dados) {
        if (dados != null) {
            this.dados = dados;
        } else {
            this.dados = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
