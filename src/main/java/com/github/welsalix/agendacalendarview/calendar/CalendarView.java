/*
 * Shows the weeks from CalendarManager as a horizontal list that snaps one week per page, under a
 * row of day names. init must run after CalendarManager.buildCal, because it reads the weeks and
 * takes the day names from the first one. It then opens on the week that contains today. A tapped
 * day becomes the selection, is highlighted on every redraw and is handed to the controller.
 */
package com.github.welsalix.agendacalendarview.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.welsalix.agendacalendarview.CalendarManager;
import com.github.welsalix.agendacalendarview.CalendarPickerController;
import com.github.welsalix.agendacalendarview.R;
import com.github.welsalix.agendacalendarview.models.DayItem;
import com.github.welsalix.agendacalendarview.models.WeekItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Faixa de semanas: os nomes dos dias e, abaixo, uma semana por página. O toque num dia o
 * seleciona e avisa o controller.
 */
public class CalendarView extends LinearLayout {
    private final LinearLayout mDiasSemana;
    private final RecyclerView mSemanas;
    private CalendarPickerController mController;
    /**
     * The selected day is compared by reference with the DayItems held by CalendarManager. A
     * calendar rebuilt with buildCal creates new objects, so it no longer matches.
     */
    private DayItem mSelecionado;

    public CalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mDiasSemana = new LinearLayout(context);
        mSemanas = new RecyclerView(context);
        mSemanas.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper stops each fling on a single item, so each page holds one full-width
        // week.
        new PagerSnapHelper().attachToRecyclerView(mSemanas);
        addView(mDiasSemana);
        addView(mSemanas);
    }

    public void init(Locale locale, CalendarPickerController controller) {
        mController = controller;
        List<WeekItem> semanas = CalendarManager.getInstance().getWeeks();
        SimpleDateFormat formatoDia = new SimpleDateFormat("EEE", locale);

        mDiasSemana.removeAllViews();
        // The first week holds seven consecutive days from the locale's first weekday, so their
        // short names give the header in order. An empty week list makes get(0) throw.
        for (DayItem dia : semanas.get(0).dayItems) {
            TextView nome = novaCelula(mDiasSemana);
            nome.setText(formatoDia.format(dia.date));
            mDiasSemana.addView(nome);
        }
        mSemanas.setAdapter(new SemanasAdapter());

        // Começa na semana de hoje.
        for (int i = 0; i < semanas.size(); i++) {
            // buildCal lays each date out once, so at most one week matches. When no week holds
            // today, the list stays at the first week.
            for (DayItem dia : semanas.get(i).dayItems) {
                if (dia.today) {
                    mSemanas.scrollToPosition(i);
                }
            }
        }
    }

    private TextView novaCelula(ViewGroup pai) {
        return (TextView) LayoutInflater.from(getContext()).inflate(R.layout.calendar_day_cell, pai, false);
    }

    private class SemanasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout linha = new LinearLayout(getContext());
            linha.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < 7; i++) {
                // Seven cells are made once per holder, and binding only refills them.
                linha.addView(novaCelula(linha));
            }
            return new RecyclerView.ViewHolder(linha) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LinearLayout linha = (LinearLayout) holder.itemView;
            List<DayItem> dias = CalendarManager.getInstance().getWeeks().get(position).dayItems;
            for (int i = 0; i < 7; i++) {
                final DayItem dia = dias.get(i);
                TextView celula = (TextView) linha.getChildAt(i);
                celula.setText(String.valueOf(dia.value));
                celula.setTypeface(null, dia.today ? Typeface.BOLD : Typeface.NORMAL);
                // Resource 0 removes the background, so a reused cell loses any highlight it had
                // for another day.
                celula.setBackgroundResource(dia == mSelecionado ? android.R.color.holo_blue_light : 0);
                celula.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelecionado = dia;
                        // Redrawing every week clears the old highlight, which may be on another
                        // page.
                        notifyDataSetChanged();
                        mController.onDaySelected(dia);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return CalendarManager.getInstance().getWeeks().size();
        }
    }
}
