/*
 * Turns date-time and duration strings into Arabic display text. GetFormatDate reformats a full
 * timestamp. FormatDatetoHoursAr and FormatInnerPageCrossingTime read an "hh:mm:ss" duration and
 * choose the unit, and the Arabic singular or plural word, from its hour and minute.
 * DifferenceDate measures how long ago a timestamp was. It hands the work to printDifference,
 * which writes its text into the getCount field that DifferenceDate then returns. The unit-word
 * fields keep whatever an earlier call set, so calls on one instance share state.
 */
package com.bridedor.checkpoints.helper;

import android.content.Context;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDateFormat {

    /**
     * crossing_time holds the last FormatInnerPageCrossingTime result; getCount holds the last
     * DifferenceDate text and is filled by printDifference.
     */
    private  String crossing_time,getCount;
    /**
     * Last result of FormatDatetoHoursAr, which that method returns.
     */
    private  String crossing_time_window_item_news;
    /**
     * Only GetFormatDate uses this, to show a parse error as a toast.
     */
    private Context context;
    /**
     * The unit words start out singular; printDifference overwrites them, and the new word stays
     * for later calls.
     */
    private String completeDays=" يوم";
    private String completeHours=" ساعة";
    private  String completeMinutes=" دقيقة";

    public MyDateFormat()  {

    }

    public MyDateFormat(Context context)  {
        this.context=context;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" (24-hour) in the default locale and rewrites it in Arabic as
     * 12-hour time, AM/PM marker, weekday name and month/day. Null, empty or the literal text
     * "null" give the Arabic "not set" text. A string that fails to parse shows the parser message
     * in a toast and returns an empty string.
     */
    public  String GetFormatDate(String dateStr) {
        String time="";
        if (dateStr==null || dateStr.equals("") || dateStr.equals("null")){
            return "غير محدد";
        }
        // Create a DateFormatter object for displaying date in specified format.
        Locale local = new Locale("ar");
        DateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa EEEE MM/dd", local);
               try {
                   Date date = formatter.parse(dateStr);
                   time=sdf.format(date);
               } catch (ParseException e) {
                   Toast.makeText(context,""+e.getMessage(),Toast.LENGTH_SHORT).show();
               }
               return time ;
    }
    /**
     * Turns an "hh:mm:ss" duration into a "crossing time:" label with one unit. An hour field that
     * prints as 12 means under an hour, so minutes are shown; hours 3 to 10 take the plural hours
     * word, any other hour the singular. Example: "00:45:00" parses to hour 0, which "hh" prints
     * as "12", so the result is 45 with the minute word.
     */
    public  String FormatDatetoHoursAr(String dateStr) {

        if (dateStr==null || dateStr.equals("") || dateStr.equals("null")){
            return "غير محدد";
        }else {
            // Create a DateFormatter object for displaying date in specified format.
            Locale local = new Locale("ar");
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss",local);
            Date date = null;
            try {
                date = formatter.parse(dateStr);
                SimpleDateFormat minutes = new SimpleDateFormat("mm", local);
                SimpleDateFormat hours = new SimpleDateFormat("hh", local);
                // The English-locale copy gives the hour in Latin digits, which the comparisons
                // with "12" and "00" need.
                SimpleDateFormat hoursEn = new SimpleDateFormat("hh", Locale.ENGLISH);
                String minutesText = minutes.format( date );
                if (hoursEn.format( date ).equals("12") || hoursEn.format( date ).equals("00") ){
                    // Ten minutes or fewer take the plural minutes word and more than ten the
                    // singular; for example, 05 gets the plural word.
                    if (Integer.parseInt(minutesText) <= 10){
                        crossing_time_window_item_news = "وقت العبور: "+String.valueOf(minutesText.concat(" دقائق "));

                    }else if (Integer.parseInt(minutesText) > 10){
                        crossing_time_window_item_news = "وقت العبور: "+String.valueOf(minutesText.concat(" دقيقة "));
                    }
                }else if ((Integer.parseInt(hoursEn.format( date )) > 2 ) && (Integer.parseInt(hoursEn.format( date )) < 11) ){
                    crossing_time_window_item_news = "وقت العبور: "+String.valueOf(hours.format( date ).concat(" ساعات "));

                }else {
                    crossing_time_window_item_news = "وقت العبور: "+String.valueOf(hours.format( date ).concat(" ساعة "));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return crossing_time_window_item_news ;
        }

    }

    /**
     * Uses the same unit choice as FormatDatetoHoursAr but gives two parts: minutes and seconds
     * when the hour prints as 12, otherwise hours and minutes. Example: "01:05:30" has hour 01,
     * outside 3 to 10, so it yields 01 with the singular hour word and 05 with the minute word.
     * Any exception, including a parse failure, returns the "not set" text.
     */
    public  String  FormatInnerPageCrossingTime(String dateStr) {

        if (dateStr==null || dateStr.equals("") || dateStr.equals("null") || dateStr.length() == 0){
            return "غير محدد";
        }else {

            // Create a DateFormatter object for displaying date in specified format.
            Locale local = new Locale("ar");
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss", local);
            try {
                Date date = formatter.parse(dateStr);
                SimpleDateFormat minutes = new SimpleDateFormat("mm", local);
                SimpleDateFormat seconds = new SimpleDateFormat("ss", local);
                SimpleDateFormat hours = new SimpleDateFormat("hh", local);
                SimpleDateFormat hoursEn = new SimpleDateFormat("hh", Locale.ENGLISH);
                // Integer.parseInt also reads the Arabic-locale minute text, because it accepts
                // any Unicode decimal digit.
                int minuteCount = Integer.parseInt(minutes.format(date));
                String hourText=hoursEn.format(date);

                if (hourText.equals("12") || hourText.equals("00")) {
                    if ((minuteCount <= 10)) {
                        crossing_time = minutes.format(date).concat(" دقائق و ") + seconds.format(date).concat(" ثانية ");

                    } else if (minuteCount > 10) {
                        crossing_time = minutes.format(date).concat(" دقيقة و ") + seconds.format(date).concat(" ثانية ");
                    }
                } else if ((Integer.parseInt(hourText) > 2) && (Integer.parseInt(hourText) < 11)) {
                    crossing_time = hours.format(date).concat(" ساعات و ") + minutes.format(date).concat(" دقيقة ");

                } else {
                    crossing_time = hours.format(date).concat(" ساعة و ") + minutes.format(date).concat(" دقيقة ");
                }
            } catch (Exception e) {
                crossing_time = "غير محدد";

            }
            return crossing_time;
        }

    }
    /**
     * Returns only the current minute of the hour as two Latin digits, such as "07" at seven past;
     * no seconds are included.
     */
    public String getTimeMinutesSeconds(){
        Locale local = new Locale("en");
        SimpleDateFormat m = new SimpleDateFormat("mm", local);
        return m.format(new Date());
    }

    /**
     * Returns a line saying how long ago the given "yyyy-MM-dd HH:mm:ss" time was, measured
     * against now. Empty input or a time that does not parse clears the result.
     */
    public String DifferenceDate(String date_string){

        if (date_string == null || date_string.length() == 0){
            getCount = "";
        }else {
            Locale local = new Locale("ar");
            SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",local);

            //Setting dates
            Date date1 = null;
            try {
                date1 = dates.parse(date_string);
                Date date2 = new Date();
                // printDifference writes its text into getCount instead of returning it, so
                // getCount must be read after this call.
                this.printDifference(date1, date2);
            } catch (ParseException e) {
                getCount = "";
            }
        }
        return getCount;
    }

    /**
     * Splits the gap from startDate to endDate into whole days, hours, minutes and seconds by
     * repeated division and remainder, then writes the text for the largest non-zero unit into
     * getCount. Example: 93,784,000 ms gives 1 day (86,400,000); the 7,384,000 left gives 2 hours,
     * then 184,000 gives 3 minutes and 4,000 gives 4 seconds. Only the day count is shown.
     */
    private void printDifference(Date startDate, Date endDate) throws ParseException {
        //milliseconds
        ConvertNumbersEngAR convertNumbersEngAR=new ConvertNumbersEngAR();
        long different = endDate.getTime() - startDate.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        Locale local = new Locale("ar");

        SimpleDateFormat m = new SimpleDateFormat("mm", local);


        // Under a minute (or a time up to a minute ahead of the device's clock) gives the seconds.
        if (elapsedDays != 0) {
            // 2 to 9 days take the plural day word; 1 day, or more than 10, takes the singular.
            if ((elapsedDays < 10) && (elapsedDays > 1) ) {
                completeDays = " أيام";
            } else if (elapsedDays == 1) {
                completeDays = " يوم";
            } else if (elapsedDays > 10) {
                completeDays = " يوم";
            }


            getCount = " تم تحديث وقت العبور لهذا المدخل \n"+"من "+(String.valueOf(convertNumbersEngAR.convertToArabicDate(elapsedDays)+completeDays));


        } else if (elapsedHours != 0) {

            // 2 to 9 hours take the plural word; 1 hour, or 10 and more, takes the singular.
            if ((elapsedHours < 10) && (elapsedHours >1)) {
                completeHours = " ساعات ";
            } else if (elapsedHours == 1) {
                completeHours = " ساعة";
            } else if (elapsedHours >= 10) {
                completeHours = " ساعة";
            }
            getCount = " تم تحديث وقت العبور لهذا المدخل  \n"+"من "+ (String.valueOf(convertNumbersEngAR.convertToArabicDate(elapsedHours)+completeHours));


        } else if (elapsedMinutes != 0) {
            if (elapsedMinutes < 10){
                completeMinutes =  " دقائق و ";
            }else  if (elapsedMinutes > 10){
                completeMinutes =  " دقيقة و ";
            }
            // Parsing the count as "mm" and formatting it back pads it to two digits, so 3 minutes
            // prints as 03. The remainder steps keep both counts below 60.
            Date minutes = m.parse(String.valueOf(elapsedMinutes));
            Date seconds = m.parse(String.valueOf(elapsedSeconds));


            getCount = " تم تحديث وقت العبور لهذا المدخل "+"\n"+"من "+(String.valueOf(m.format(minutes)+completeMinutes))+m.format(seconds).concat(" ثانية ");


        } else {
            getCount = " تم تحديث وقت العبور لهذا المدخل "+"\n"+"من "+convertNumbersEngAR.convertToArabicDate(Math.abs(elapsedSeconds)).concat(" ثانية ");
        }

    }
}
