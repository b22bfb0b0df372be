package com.syrirel.order.common.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Writes reminders into the system calendar through CalendarContract. The caller must hold the
 * calendar permissions (PermissionHelper.getDatePermission).
 */
class ScheduleUtils {
    companion object {
        private const val ACCOUNT_NAME = "order"
        private const val CALENDAR_NAME = "记账提醒"

        /**
         * Adds an event from startTime to endTime (both "yyyy-MM-dd HH:mm", seconds after that are
         * ignored) with an alert at its start. The first calendar found is used; with none, a
         * local calendar is created for it. Returns the new event's uri, or null when the calendar
         * provider refused it.
         */
        fun addSchedule(context: Context, startTime: String, endTime: String, title: String, description: String): Uri? {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val start = format.parse(startTime).time
            val end = format.parse(endTime).time

            val calendarId = getCalendarId(context)
            if (calendarId < 0) return null

            val event = ContentValues()
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId)
            event.put(CalendarContract.Events.TITLE, title)
            event.put(CalendarContract.Events.DESCRIPTION, description)
            event.put(CalendarContract.Events.DTSTART, start)
            event.put(CalendarContract.Events.DTEND, end)
            event.put(CalendarContract.Events.HAS_ALARM, 1)
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return null

            val reminder = ContentValues()
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            reminder.put(CalendarContract.Reminders.MINUTES, 0)
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            return eventUri
        }

        /**
         * Id of the first calendar, or of a new local one when there is none; -1 when neither works.
         */
        private fun getCalendarId(context: Context): Long {
            val cursor = context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                    arrayOf(CalendarContract.Calendars._ID), null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    return it.getLong(0)
                }
            }
            return addCalendarAccount(context)
        }

        private fun addCalendarAccount(context: Context): Long {
            val values = ContentValues()
            values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME)
            values.put(CalendarContract.Calendars.VISIBLE, 1)
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF3F9CF5.toInt())
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            // Only a sync adapter may create a calendar.
            val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build()
            val result = context.contentResolver.insert(uri, values) ?: return -1
            return result.lastPathSegment?.toLongOrNull() ?: -1
        }
    }
}
