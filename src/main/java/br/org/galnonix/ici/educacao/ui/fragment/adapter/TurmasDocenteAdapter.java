/*
 * Lists a teacher's classes (turmas). Each row shows the turma id and a collapsible section
 * holding a nested grade list driven by PresencaGradesAdapter. This adapter registers itself as
 * the nested adapter's listener, so a grade picked in any row reaches onSelectGrade. From there
 * the grade id and period go to this file's own TurmasAdapterListener, which is a different
 * interface from the one in TurmasAdapter. setData and reset replace the list and notify the
 * RecyclerView, and each bind rebuilds its row collapsed.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.TurmaResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class TurmasDocenteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PresencaGradesAdapter.PresencaGradesAdapterListener {

    private List<TurmaResponse> dados = new ArrayList<>();
    private TurmasAdapterListener listener;

    public TurmasDocenteAdapter(TurmasAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dados != null ? dados.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The tag lets code holding only the row view recover its turma.
        final TurmaResponse turma = dados.get(position);
        holder.itemView.setTag(turma);

        ((TextView) holder.itemView.findViewById(R.id.docenteTurma)).setText(String.valueOf(turma.turmaId));

        // A recycled view starts collapsed, as the layout does.
        holder.itemView.findViewById(R.id.maisInformacoes).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.seta).setRotation(-90);

        holder.itemView.findViewById(R.id.resumo_turma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This only toggles the visibility of the expanded section and the arrow. The
                // expanded state is not stored; each bind starts the row collapsed.
                if (holder.itemView.findViewById(R.id.maisInformacoes).getVisibility() == View.VISIBLE) {

                    holder.itemView.findViewById(R.id.maisInformacoes).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.seta).setRotation(-90);

                } else {

                    holder.itemView.findViewById(R.id.maisInformacoes).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.seta).setRotation(0);

                }
            }
        });

        RecyclerView rv = holder.itemView.findViewById(R.id.turmasDisponiveis);
        // Fixed size is off because the nested list's height depends on how many grades the turma
        // has.
        rv.setHasFixedSize(false);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // Each bind creates a new nested adapter with this adapter as its listener, so a recycled
        // row never shows the grades of its previous turma.
        PresencaGradesAdapter adapter = new PresencaGradesAdapter(this);
        adapter.setData(turma.grades);
        rv.setAdapter(adapter);

    }

    @Override
    public void onSelectGrade(int gradeId, String periodo) {
        // Passes the grade id and period received from the nested grades adapter straight to the
        // listener given in the constructor.
        this.listener.onSelect(gradeId, periodo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the teacher layout from the shared Constants.activity instead of the parent's
        // context.
        View view  = LayoutInflater.from(Constants.activity).inflate(R.layout.template_curso_detalhes_docente, parent, false);
        return new ViewHolder(view);

    }

    /**
     * With notify false, the caller must notify the RecyclerView before the next layout.
     */
    public void reset(boolean notify){
        this.dados = new ArrayList<>();
        if(notify) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list by reference, turns null into an empty list, and rebinds every row.
     */
    public void setData(List<TurmaResponse> dados) {
        if(dados != null){
            this.dados = dados;
        } else {
            this.dados = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    /**
     * The empty onClick makes the row clickable without acting. The summary listener set during
     * bind does the toggling.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Implemented by the host and called with the grade id and period that the nested grade list
     * reports.
     */
    public interface TurmasAdapterListener {
        void onSelect(int gradeId, String periodo);
    }

}
