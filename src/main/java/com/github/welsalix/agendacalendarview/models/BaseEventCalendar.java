/*
 * Holds one agenda event and derives display values from its date and time strings. getStartTime
 * and getEndTime join dataAula and a time with a space and parse the result with DateHelper.
 * getDiaMes splits the date into a day number and an upper-case pt-br month abbreviation.
 * getHorarioDesc builds a time-range label. dayReference, weekReference and instanceDay link the
 * event to the calendar's day and week items.
 */
package com.github.welsalix.agendacalendarview.models;

import br.org.galnonix.ici.icilibrary.controller.util.DataUtil;

import com.github.welsalix.agendacalendarview.utils.DateHelper;
import com.github.welsalix.agendacalendarview.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaseEventCalendar {

    //region Attributes
    public DayItem dayReference;
    public WeekItem weekReference;
    public Calendar instanceDay;
    //endregion

    // atributos da classe propriamente dita
    public String horarioInicio = "08:00:00";
    public String horarioTermino = "23:59:59";

    public int turma;
    public String descricaoCurso;
    public boolean ead;
    public String local;
    public String espaco;
    public int gradeId;
    public int inscricaoId;
    public boolean flagCancelarInscricao;
    public String dataAula;
    public String horario;
    public String endereco;

    //region Methods
    public String[] getDiaMes(){
        String [] diaMes = new String[2];
        // DataUtil does the parsing; both formatters then use the pt-br locale, so the month name
        // is in Portuguese.
        Date data = DataUtil.formatarDataPadraoParaDate(dataAula);

        SimpleDateFormat dateFormatDay = new SimpleDateFormat("dd", new Locale("pt", "br"));
        SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMM", new Locale("pt", "br"));

        diaMes[0]  = dateFormatDay.format(data);
        diaMes[1] = dateFormatMonth.format(data).toUpperCase();

        return diaMes;
    }
    //endregion

    //region Getters and Setters
    public Calendar getStartTime() {

        Calendar retorno = null;

        // Without dataAula no start can be built, so null is returned.
        if (dataAula != null){
            String hora = horarioInicio;

            // A null or blank start falls back to midnight. Otherwise a leading space separates
            // date and time, so a start of 14:30:00 is parsed as dataAula followed by " 14:30:00".
            if (!Utils.temValor(hora)){
                hora = " 00:00:00";
            }
            else{
                hora = " " + horarioInicio;
            }

            retorno = DateHelper.getDataHoraFromString(dataAula + hora);
        }

        return retorno;
    }

    public Calendar getEndTime() {

        Calendar retorno = null;

        if (dataAula != null) {
            String hora = horarioTermino;

            // A null or blank end falls back to the last second of the day, the same as the field
            // default.
            if (!Utils.temValor(hora)) {
                hora = " 23:59:59";
            } else {
                hora = " " + horarioTermino;
            }

            retorno = DateHelper.getDataHoraFromString(dataAula + hora);
        }

        return retorno;
    }

    /**
     * Keeps the caller's Calendar rather than a copy and truncates it to midnight in place, so the
     * caller sees the change too.
     */
    public void setInstanceDay(Calendar instance) {
        this.instanceDay = instance;
        instanceDay.set(Calendar.HOUR_OF_DAY, 0);
        instanceDay.set(Calendar.MINUTE, 0);
        instanceDay.set(Calendar.SECOND, 0);
        instanceDay.set(Calendar.MILLISECOND, 0);
    }

    public String getHorarioDesc(){

        String descHorario;

        // Picks one of four labels by which times are non-blank. If neither is set, it gives the
        // whole-day text. If only the start is set, it gives an open-ended "from" label. If only
        // the end is set, it gives an "until" label. If both are set, it gives a range.
        if (!Utils.temValor(horarioInicio) && !Utils.temValor(horarioTermino)){
            descHorario = "Dia inteiro";
        }
        else
            if (Utils.temValor(horarioInicio) && !Utils.temValor(horarioTermino)){
                descHorario = "A partir das " + DateHelper.getHoraMinutoFromHoraFull(horarioInicio) + " horas";
            }
            else
                if (!Utils.temValor(horarioInicio) && Utils.temValor(horarioTermino)){
                    descHorario = "Até às " + DateHelper.getHoraMinutoFromHoraFull(horarioTermino) + " horas";
                }
                else{
                    descHorario = "Das " + DateHelper.getHoraMinutoFromHoraFull(horarioInicio) + " às " + DateHelper.getHoraMinutoFromHoraFull(horarioTermino) + " horas";
                }

        return descHorario;
    }
    //endregion
}
