/*
 * Lists courses as cards showing an interest tag, responsible body, name, enrollment deadline,
 * workload, modality and open seats. setData and reset replace the list while addData appends to
 * it, each change followed by notifyDataSetChanged. onBindViewHolder fills the card, and the
 * ViewHolder reports taps to the listener with the course stored in the row tag. The fragment is
 * used only to read the workload string resource.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.TagInteresseResponse;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CursosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CursoResponse.Entidade> dados = new ArrayList<>();
    private CursosAdapterListener listener;
    private BaseFragmentApp fragmentApp;

    public interface CursosAdapterListener {
        void onSelectCurso(CursoResponse.Entidade curso);
    }

    public CursosAdapter(BaseFragmentApp fragmentApp, CursosAdapterListener listener) {
        this.listener = listener;
        this.fragmentApp = fragmentApp;
    }

    /**
     * Appends to whatever list dados holds, which may be the very list given to setData; a null or
     * empty batch changes nothing and sends no notification.
     */
    public void addData(List<CursoResponse.Entidade> data) {
        if(dados == null) dados = new ArrayList<>();
        if (data != null && data.size() > 0) {
            dados.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dados != null ? dados.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        CursoResponse.Entidade curso = dados.get(position);
        holder.itemView.setTag(curso);

        // Tag
        final View tagRootView = holder.itemView.findViewById(R.id.tagview);

        // With no tags the tag text is cleared and the view made INVISIBLE, which unlike GONE
        // keeps its space in the card layout.
        if(curso.tagsInteresse != null && curso.tagsInteresse.size() > 0) {
            // Defaults to the first tag, e.g. ids [4, 7] keep 4, while [4, 1, 1] pick the second
            // entry because the loop breaks at the first match.
            TagInteresseResponse tag = curso.tagsInteresse.get(0);
            // Havendo mais de uma tag, prefere a de id 1
            if (curso.tagsInteresse.size() > 1){
                for (TagInteresseResponse tagInteresse: curso.tagsInteresse) {
                    if(tagInteresse.id == 1){
                        tag = tagInteresse;
                        break;
                    }
                }
            }

            if (tag != null) {
                TextView txtTag = tagRootView.findViewById(R.id.tag);
                // Colors are applied only when present; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse, which would abort the
                // bind.
                if (Util.temValor(tag.cor)) {
                    tagRootView.setBackgroundColor(Color.parseColor(tag.cor));
                }
                if (Util.temValor(tag.corFonte)) {
                    txtTag.setTextColor(Color.parseColor(tag.corFonte));
                }
                txtTag.setText(tag.descricao.toUpperCase());
                tagRootView.setVisibility(View.VISIBLE);
            }
        }else{
            TextView txtTag = tagRootView.findViewById(R.id.tag);
            txtTag.setText("");
            tagRootView.setVisibility(View.INVISIBLE);
        }

        // Orgao
        ((TextView)holder.itemView.findViewById(R.id.orgaoResponsavel)).setText((curso.orgaoSigla.toUpperCase()));
        // Nome
        ((TextView)holder.itemView.findViewById(R.id.nomeCurso)).setText(curso.cursoDescricao);
        // Inscricao
        ((TextView)holder.itemView.findViewById(R.id.dataInscricao)).setText("Inscrições até " + curso.inscricaoFim);
        // Carga horaria
        String horario;
        // Singular only for exactly one hour: cargaHoraria 1 shows "1 " plus the resource text,
        // while 0 or 40 show the number, the text and an appended s.
        if(curso.cargaHoraria == 1){
            horario = (String)fragmentApp.getText(R.string.cursos_horario);
        } else {
            horario = fragmentApp.getText(R.string.cursos_horario) + "s";
        }
        ((TextView)holder.itemView.findViewById(R.id.cargaHoraria)).setText(String.valueOf(curso.cargaHoraria) + " " + horario);
        // Modalidade
        ((TextView)holder.itemView.findViewById(R.id.modalidade)).setText(curso.modalidade);
        // Vagas
        ((TextView)holder.itemView.findViewById(R.id.vagas)).setText(String.valueOf(curso.vagasDisponiveis));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(Constants.activity).inflate(R.layout.template_lista_cursos, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ViewHolder(View v) {
            super(v);
            // Taps anywhere on the card reach onClick, which reads the course set as the row tag
            // in onBindViewHolder.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            CursoResponse.Entidade curso = (CursoResponse.Entidade) view.getTag();

            listener.onSelectCurso(curso);

        }
    }

    public void reset(boolean notify) {
        dados = new ArrayList<>();
        if(notify) notifyDataSetChanged();
    }

    /**
     * Replaces rather than appends, keeping the given list itself; null becomes an empty list.
     */
    public void setData(List<CursoResponse.Entidade> items) {
        if(items != null) this.dados = items;
        else this.dados = new ArrayList<>();
        notifyDataSetChanged();
    }
}
