/*
 * Binds a list of TurmaResponse class offerings to expandable cards. Each card shows the
 * enrollment period, number, places, teachers, shift, start date, seats and an enrollment button.
 * The button and the enrollment rows use the enrollments held in EducacaoApp.usuario. With more
 * than one enrollment, the button opens a panel listing up to two to choose from. With exactly
 * one, the button reports it straight away through TurmasAdapterListener.onSelectInscricao.
 * Tapping the card summary reports the turma, hides that panel and toggles a details section. That
 * section's nested grade list gets a new GradesAdapter on each bind, and when the section expands
 * the listener receives that list and its adapter through onSelectGrade. setData replaces the list
 * and sets the pre-enrollment flag that relabels every open button.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.TurmaResponse;
import br.org.galnonix.ici.educacao.model.Matricula;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TurmasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This field holds the GradesAdapter built by the most recent bind that created one. The
     * expand click passes the adapter of the row that was clicked instead, taken from its own
     * grades list.
     */
    private GradesAdapter adapter;

    /**
     * The host implements these callbacks. onSelectInscricao gets the chosen enrollment number as
     * an int, onSelectTurma fires on every tap of the summary, and onSelectGrade fires only when
     * the details section is being expanded.
     */
    public interface TurmasAdapterListener {
        void onSelectInscricao(TurmaResponse turma, int matricula);
        void onSelectTurma(TurmaResponse turma);

        void onSelectGrade(TurmaResponse turma, RecyclerView turmaGrades, GradesAdapter adapter);
    }

    private BaseActivity activity;
    /**
     * This is reset to true early in each bind and read near the end of that same bind to decide
     * whether to build the nested grades adapter.
     */
    private boolean gerarAdapter = true;

    private List<TurmaResponse> dados = new ArrayList<>();

    private TurmasAdapterListener listener;
    /**
     * Set by setData. When true, it overrides the other labels of every open enrollment button.
     */
    private boolean flagPreInscricao;

    public TurmasAdapter(BaseActivity activity, TurmasAdapterListener listener){
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dados != null ? dados.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final TurmaResponse turma = dados.get(position);
        // The row view carries its turma as a tag, so code that holds only the view can get the
        // turma back.
        holder.itemView.setTag(turma);

        ((TextView) holder.itemView.findViewById(R.id.turma_inscricoes)).setText(turma.periodoInscricao);
        ((TextView) holder.itemView.findViewById(R.id.turma_num)).setText("N° " + String.valueOf(turma.turmaId));
        ((TextView) holder.itemView.findViewById(R.id.turma_locais)).setText(String.valueOf(turma.locais));
        ((TextView) holder.itemView.findViewById(R.id.turma_docentes)).setText(String.valueOf(turma.docentes));
        ((TextView) holder.itemView.findViewById(R.id.turma_observacoes)).setText(Html.fromHtml(turma.observacao));

        ((TextView) holder.itemView.findViewById(R.id.turma_turno)).setText(String.valueOf(turma.turnos));

        ((TextView) holder.itemView.findViewById(R.id.turma_inicio)).setText(String.valueOf(turma.dataInicio).equals("null") ? "" : String.valueOf(turma.dataInicio));

        // The seat views change only when Util.temValor accepts vagasEsgotadas. Sold out shows the
        // coloured card with white text. Otherwise the card is hidden and the plain available
        // count is shown.
        if(Util.temValor(turma.vagasEsgotadas)){
            if(turma.vagasEsgotadas){
                holder.itemView.findViewById(R.id.cardTurmaVagas).setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.turma_vagas_disponivel).setVisibility(View.GONE);
                ((CardView) holder.itemView.findViewById(R.id.cardTurmaVagas)).setCardBackgroundColor(activity.getResources().getColor(R.color.vagas_esgotadas));
                ((TextView) holder.itemView.findViewById(R.id.turma_vagas_indisponiveis)).setTextColor(Color.WHITE);
                ((TextView) holder.itemView.findViewById(R.id.turma_vagas_indisponiveis)).setText(String.valueOf(turma.vagas));
            } else {
                holder.itemView.findViewById(R.id.cardTurmaVagas).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.turma_vagas_disponivel).setVisibility(View.VISIBLE);
                ((TextView) holder.itemView.findViewById(R.id.turma_vagas_disponivel)).setTextColor(activity.getResources().getColor(R.color.text_primary));
                ((TextView) holder.itemView.findViewById(R.id.turma_vagas_disponivel)).setText(String.valueOf(turma.vagas));
            }
        }

        final LinearLayout painelMatricula = holder.itemView.findViewById(R.id.painel_matriculas);
        final LinearLayout matriculasLayout = painelMatricula.findViewById(R.id.matriculas);

        // This listener goes on btn_inscricao below. It stays null unless the user has a usable
        // enrollment.
        OnClickInscricao ins = null;
        if (EducacaoApp.usuario.matriculas != null) {
            if (EducacaoApp.usuario.matriculas.size() > 1) {
                LayoutInflater inflater = LayoutInflater.from(Constants.activity);

                // Only two slots exist in the layout, matricula1 and matricula2. For example, with
                // five enrollments max is 2 and only the first two are shown.
                int max = EducacaoApp.usuario.matriculas.size() < 2 ? EducacaoApp.usuario.matriculas.size() : 2;
                for(int i=0; i<max; i++){
                    Matricula m = EducacaoApp.usuario.matriculas.get(i);
                    // An enrollment without a value leaves its slot as it was and gets no
                    // listener.
                    if(Util.temValor(m.matricula)){

                        View mat = matriculasLayout.findViewById(i == 0 ? R.id.matricula1 : R.id.matricula2);
                        mat.setVisibility(View.VISIBLE);
                        // The enrollment string is stored as the tag so the shared click handler
                        // can read which slot was tapped.
                        mat.setTag(m.matricula);

                        ((TextView) mat.findViewById(R.id.matricula)).setText(m.matricula);
                        ((TextView) mat.findViewById(R.id.orgao)).setText(m.orgao);
                        ((TextView) mat.findViewById(R.id.turno)).setText(m.turno);

                        mat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag is parsed with new Integer. A matricula that is not
                                // numeric text throws NumberFormatException here.
                                listener.onSelectInscricao(turma, new Integer((String) v.getTag()));
                            }
                        });
                    }
                }
                // No enrollment number is passed, so the button only reveals painelMatricula. The
                // actual choice comes from the slot listeners above.
                ins = new OnClickInscricao(turma, painelMatricula, null);

            } else if (EducacaoApp.usuario.matriculas.size() > 0 && Util.temValor(EducacaoApp.usuario.matriculas.get(0).matricula)) {
                // When there are no enrollments, the list is null, or the one enrollment has no
                // value, ins stays null and the button gets no click listener.
                ins = new OnClickInscricao(turma, null, new Integer(EducacaoApp.usuario.matriculas.get(0).matricula));
            }
        }

        // When the turma is not shown on the portal, the observation text replaces the button. In
        // the else branch the observation is cleared and the button is labelled.
        if(turma.flagExibirPortal == false){

            holder.itemView.findViewById(R.id.observacao).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.btn_inscricao).setVisibility(View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.observacao)).setText(Html.fromHtml(turma.observacao));

        } else {
            holder.itemView.findViewById(R.id.observacao).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.btn_inscricao).setVisibility(View.VISIBLE);
            ((TextView) holder.itemView.findViewById(R.id.observacao)).setText("");


            // Label priority on an open button: pre-enrollment mode first, then waiting list when
            // seats are sold out and a waiting list is allowed, then plain enrollment. For
            // example, flagPreInscricao true with sold-out seats still gives "PRÉ-INSCRIÇÃO".
            if (turma.inscricaoEncerrada == false) {
                holder.itemView.findViewById(R.id.btn_inscricao).setEnabled(true);
                if(flagPreInscricao){
                    ((Button) holder.itemView.findViewById(R.id.btn_inscricao)).setText("PRÉ-INSCRIÇÃO");

                } else if ((turma.vagasEsgotadas) && (turma.permiteListaEspera)) {
                    ((Button) holder.itemView.findViewById(R.id.btn_inscricao)).setText("LISTA DE ESPERA");

                } else {
                    ((Button) holder.itemView.findViewById(R.id.btn_inscricao)).setText("INSCRIÇÃO");

                }

            } else {
                ((Button) holder.itemView.findViewById(R.id.btn_inscricao)).setText("ENCERRADA");
                holder.itemView.findViewById(R.id.btn_inscricao).setEnabled(false);

            }
        }

        this.gerarAdapter = true;

        // ins may be null here, which removes any listener a recycled view had.
        holder.itemView.findViewById(R.id.btn_inscricao).setOnClickListener(ins);

        holder.itemView.findViewById(R.id.resumo_turma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onSelectTurma(turma);

                // Any tap on the summary hides the enrollment choice panel, whether the card opens
                // or closes.
                painelMatricula.setVisibility(View.GONE);

                if (holder.itemView.findViewById(R.id.mais_informacoes).getVisibility() == View.VISIBLE) {

                    holder.itemView.findViewById(R.id.mais_informacoes).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.seta).setRotation(-90);

                } else {

                    // The listener is called before the section becomes visible. It receives this
                    // row's own RecyclerView and the GradesAdapter currently set on it, not the
                    // adapter field.
                    listener.onSelectGrade(turma, ((RecyclerView) holder.itemView.findViewById(R.id.turma_grades)), (GradesAdapter) ((RecyclerView) holder.itemView.findViewById(R.id.turma_grades)).getAdapter());

                    holder.itemView.findViewById(R.id.mais_informacoes).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.seta).setRotation(0);

                    gerarAdapter = false;

                }
            }
        });

        // gerarAdapter was set true earlier in this bind, so each bind gives turma_grades a new
        // GradesAdapter filled from turma.grades.
        if(gerarAdapter) {
            adapter = new GradesAdapter();
            RecyclerView rv = holder.itemView.findViewById(R.id.turma_grades);
            rv.setHasFixedSize(true);
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            rv.setAdapter(adapter);

            // A turma without grades is forced collapsed with the arrow turned to -90.
            if (turma.grades == null) {
                holder.itemView.findViewById(R.id.mais_informacoes).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.seta).setRotation(-90);
            }

            adapter.setData(turma.grades);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the shared Constants.activity rather than from the parent's
        // context.
        View view  = LayoutInflater.from(Constants.activity).inflate(R.layout.template_curso_detalhes, parent, false);
        return new ViewHolder(view);

    }

    /**
     * With notify false, the caller must notify the RecyclerView itself before it next lays out,
     * because the item count has already dropped to zero.
     */
    public void reset(boolean notify){
        this.dados = new ArrayList<>();
        if(notify) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * The caller's list is kept by reference, and null becomes an empty list. The flag is stored
     * before the full notify so that every rebound row picks up the new button label.
     */
    public void setData(List<TurmaResponse> dados, boolean flagPreInscricao) {
        if(dados != null){
            this.dados = dados;
        } else {
            this.dados = new ArrayList<>();
        }
        this.flagPreInscricao = flagPreInscricao;
        this.notifyDataSetChanged();
    }

    /**
     * The holder registers itself as the row's click listener, but its onClick is empty. Clicks
     * are handled by the listeners attached in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * A panel takes precedence over a number. For example, new OnClickInscricao(turma, panel,
     * null) only shows the panel, while (turma, null, 7) calls onSelectInscricao(turma, 7). With
     * both null a click does nothing.
     */
    public class OnClickInscricao implements View.OnClickListener {

        public TurmaResponse turma;
        public LinearLayout painel;
        public Integer matricula;

        public OnClickInscricao(TurmaResponse turma, LinearLayout painelMatricula, Integer matricula) {
            this.turma = turma;
            this.painel = painelMatricula;
            this.matricula = matricula;
        }

        @Override
        public void onClick(View v) {

            if(this.painel != null){
                this.painel.setVisibility(View.VISIBLE);
            } else if(this.matricula != null){
                listener.onSelectInscricao(turma, matricula);
            }

        }
    }

}
