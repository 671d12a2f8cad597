/*
 * Lists class schedule entries with a date, a shift label and a presence tag, and forwards taps to
 * a listener only for entries that allow manual presence. onBindViewHolder stores each
 * GradeResponse as the row's tag, and the holder's click handler reads it back, so a click always
 * refers to the entry bound last. Data comes in through setData, which replaces the list and
 * redraws. reset empties the list and notifies only when asked.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.graphics.Color;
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

public class PresencaGradesAdapter extends RecyclerView.Adapter {

    private PresencaGradesAdapterListener listener;
    private List<GradeResponse> dados = new ArrayList<>();

    public interface PresencaGradesAdapterListener {

        void onSelectGrade(int gradeId, String periodo);

    }

    public PresencaGradesAdapter(PresencaGradesAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(Constants.activity).inflate(R.layout.template_presenca_grade, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GradeResponse grade = dados.get(i);
        viewHolder.itemView.setTag(grade);
        ((TextView) viewHolder.itemView.findViewById(R.id.gradeData)).setText(grade.data);
        // Maps the period code to a label: "T" gives "Tarde", "M" gives "Manhã" and "N" gives
        // "Noite". Any other code leaves the text untouched, so a recycled row keeps its previous
        // label.
        if (grade.periodo.equals("T")) {
            ((TextView) viewHolder.itemView.findViewById(R.id.gradeTurno)).setText("Tarde");
        } else if (grade.periodo.equals("M")) {
            ((TextView) viewHolder.itemView.findViewById(R.id.gradeTurno)).setText("Manhã");
        } else if (grade.periodo.equals("N")) {
            ((TextView) viewHolder.itemView.findViewById(R.id.gradeTurno)).setText("Noite");
        }

        ((TextView) viewHolder.itemView.findViewById(R.id.acaoRegistrarPresenca)).setText(grade.descricaoPresencaManual);
        // A presencaManual of 1 activates the tag and uses white text. Any other value deactivates
        // the tag and uses the secundary color. Both branches set both properties so recycled rows
        // are reset.
        if(grade.presencaManual == 1){
            viewHolder.itemView.findViewById(R.id.tagPresenca).setActivated(true);
            ((TextView) viewHolder.itemView.findViewById(R.id.acaoRegistrarPresenca)).setTextColor(Color.WHITE);
        }else{
            viewHolder.itemView.findViewById(R.id.tagPresenca).setActivated(false);
            ((TextView) viewHolder.itemView.findViewById(R.id.acaoRegistrarPresenca)).setTextColor(Constants.activity.getResources().getColor(R.color.secundary));
        }
    }

    @Override
    public int getItemCount() {
        return (dados != null ? dados.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
            // The holder registers itself once, when it is created, so rebinding does not add more
            // listeners.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag is replaced on every bind, so after recycling this is the grade currently
            // shown in the row.
            GradeResponse grade = (GradeResponse) view.getTag();
            // Taps on grades without manual presence do nothing, which matches their deactivated
            // tag.
            if(grade.presencaManual == 1){
                listener.onSelectGrade(grade.gradeId, grade.periodo);
            }
        }
    }
    /**
     * Without clearScreen the old rows stay visible until the next notify.
     */
    public void reset(boolean clearScreen) {
        dados = new ArrayList<>();
        if (clearScreen) {
            notifyDataSetChanged();
        }
    }
    /**
     * null becomes an empty list, and the whole list is redrawn on every call.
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
