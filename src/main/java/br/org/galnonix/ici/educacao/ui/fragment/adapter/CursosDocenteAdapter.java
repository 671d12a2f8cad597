/*
 * Lists a teacher's courses, each row showing the period and course name, and reports a tapped
 * course to the listener. setData and reset replace the list and call notifyDataSetChanged;
 * onBindViewHolder stores the course in the row tag, which the ViewHolder's click handler reads
 * back, so the reported course is the one last bound to that row.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursoResponse;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class CursosDocenteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CursoResponse.Entidade> dados = new ArrayList<>();
    private CursosDocenteAdapterListener listener;

    public interface CursosDocenteAdapterListener {
        void onSelectCurso(CursoResponse.Entidade curso);
    }

    public CursosDocenteAdapter(BaseFragmentApp fragmentApp, CursosDocenteAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dados != null ? dados.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        CursoResponse.Entidade curso = dados.get(position);
        // Read back by ViewHolder.onClick to know which course the tapped row shows.
        holder.itemView.setTag(curso);

        // Período
        ((TextView)holder.itemView.findViewById(R.id.txtPeriodoCurso)).setText((curso.periodo));

        // Nome do curso
        ((TextView)holder.itemView.findViewById(R.id.txtDescricaoCurso)).setText(curso.cursoDescricao);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(Constants.activity).inflate(R.layout.template_lista_cursos_docente, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ViewHolder(View v) {
            super(v);
            // The whole row view is the click target.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            CursoResponse.Entidade curso = (CursoResponse.Entidade) view.getTag();
            listener.onSelectCurso(curso);
        }
    }

    /**
     * With notify false no change notification is sent here, so the list keeps showing the old
     * rows until a later notify call.
     */
    public void reset(boolean notify) {
        dados = new ArrayList<>();
        if(notify) notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself; null becomes an empty list so getItemCount returns 0.
     */
    public void setData(List<CursoResponse.Entidade> items) {
        if(items != null) this.dados = items;
        else this.dados = new ArrayList<>();
        notifyDataSetChanged();
    }
}
