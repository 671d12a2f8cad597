/*
 * Shows each event from CalendarManager as a row, reading the list again on every bind and count.
 * A reload therefore appears only once the adapter is notified, which happens in onEventsFetched.
 * Scrolling reports the month of the first visible row to the controller whenever it changes. Taps
 * on a row or on its cancel button also go to the controller. init must run before the view is
 * used, since it sets the adapter and the controller.
 */
package com.github.welsalix.agendacalendarview.agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.welsalix.agendacalendarview.CalendarManager;
import com.github.welsalix.agendacalendarview.CalendarPickerController;
import com.github.welsalix.agendacalendarview.CalendarScrollViewPosition;
import com.github.welsalix.agendacalendarview.R;
import com.github.welsalix.agendacalendarview.models.BaseEventCalendar;
import com.github.welsalix.agendacalendarview.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lista dia a dia dos eventos do CalendarManager, com o dia à frente do primeiro evento de cada
 * dia.
 */
public class AgendaView extends RecyclerView {
    /**
     * Posição a que a lista volta no próximo EventsFetched; null volta ao dia de hoje.
     */
    public CalendarScrollViewPosition position;

    private CalendarPickerController mController;
    /**
     * The month last reported to the controller. It is null until then, so the first scroll with a
     * visible row always reports.
     */
    private String mMes;

    public AgendaView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void init(CalendarPickerController controller) {
        mController = controller;
        setAdapter(new EventosAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int primeiro = layout().findFirstVisibleItemPosition();
                if (primeiro != NO_POSITION) {
                    String mes = eventos().get(primeiro).dayReference.month;
                    if (!mes.equals(mMes)) {
                        mMes = mes;
                        mController.onChangeMonth(mes);
                    }
                }
            }
        });
    }

    /**
     * Redesenha com os eventos carregados e vai para a posição guardada ou para hoje.
     */
    public void onEventsFetched() {
        getAdapter().notifyDataSetChanged();
        if (position != null) {
            // This method does not clear position, so every later fetch returns to the same place
            // until something else resets the field.
            layout().scrollToPositionWithOffset(position.index, position.offset);
        } else {
            scrollToDay(new Date());
        }
    }

    /**
     * Vai para o primeiro evento do dia, ou do dia seguinte que tenha eventos.
     */
    public void scrollToDay(Date data) {
        Calendar dia = Calendar.getInstance();
        dia.setTime(data);
        // Cutting the time to midnight makes any event later that same day count as on or after
        // it.
        dia.set(Calendar.HOUR_OF_DAY, 0);
        dia.set(Calendar.MINUTE, 0);
        dia.set(Calendar.SECOND, 0);
        dia.set(Calendar.MILLISECOND, 0);

        List<BaseEventCalendar> eventos = eventos();
        // If every event starts before the day, the last event is the target; with no events the
        // index stays -1 and nothing scrolls. For example, events on the 1st, 3rd and 5th with a
        // date of the 4th scroll to the 5th, index 2.
        int indice = eventos.size() - 1;
        for (int i = 0; i < eventos.size(); i++) {
            if (!eventos.get(i).instanceDay.before(dia)) {
                indice = i;
                break;
            }
        }
        if (indice >= 0) {
            layout().scrollToPositionWithOffset(indice, 0);
        }
    }

    private LinearLayoutManager layout() {
        return (LinearLayoutManager) getLayoutManager();
    }

    private List<BaseEventCalendar> eventos() {
        return CalendarManager.getInstance().getEvents();
    }

    private CalendarScrollViewPosition getScrollPosition() {
        int indice = layout().findFirstVisibleItemPosition();
        View primeiro = layout().findViewByPosition(indice);
        // The top offset of the first visible row lets scrollToPositionWithOffset put that row
        // back at the same height. When there is no view for the index, the offset is 0.
        return new CalendarScrollViewPosition(indice, primeiro == null ? 0 : primeiro.getTop());
    }

    private class EventosAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.agenda_view_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final BaseEventCalendar evento = eventos().get(position);
            View item = holder.itemView;
            String[] diaMes = evento.getDiaMes();

            TextView dia = item.findViewById(R.id.agenda_view_dia);
            dia.setText(diaMes[0] + " " + diaMes[1]);
            // The day label shows on the first row and on any row whose DayItem differs from the
            // previous row's. Events of the same day share one DayItem from loadEvents, so
            // comparing by reference is enough.
            dia.setVisibility(position == 0 || eventos().get(position - 1).dayReference != evento.dayReference ? VISIBLE : GONE);

            ((TextView) item.findViewById(R.id.agenda_view_curso)).setText(evento.descricaoCurso);
            ((TextView) item.findViewById(R.id.agenda_view_horario)).setText(evento.getHorarioDesc());
            StringBuilder local = new StringBuilder();
            // Parts that Utils.temValor accepts are joined with " - ". For example, a local "A"
            // and an address "B", with the space rejected, give "A - B".
            for (String parte : new String[]{evento.local, evento.espaco, evento.endereco}) {
                if (Utils.temValor(parte)) {
                    local.append(local.length() > 0 ? " - " : "").append(parte);
                }
            }
            ((TextView) item.findViewById(R.id.agenda_view_local)).setText(local);
            item.findViewById(R.id.agenda_view_ead).setVisibility(evento.ead ? VISIBLE : GONE);

            // Listeners are set again on each bind because holders are reused for other events,
            // and the captured evento is the one at this position.
            item.findViewById(R.id.agenda_view_evento).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.onEventSelected(evento, getScrollPosition());
                }
            });
            View cancelar = item.findViewById(R.id.agenda_view_cancelar);
            cancelar.setVisibility(evento.flagCancelarInscricao ? VISIBLE : GONE);
            cancelar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.onEventSelected(evento.inscricaoId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return eventos().size();
        }
    }
}
