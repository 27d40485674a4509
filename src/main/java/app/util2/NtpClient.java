/*
 * Runs a one-shot SNTP query. syncWithServer sends a 48-byte client request over UDP port 123,
 * stamped with local wall time, and reads the reply into the same buffer. validateResponse checks
 * the header, and the four timestamps give the round-trip delay and the clock offset. On success
 * the public fields and their getters hold the result. On failure the error is logged, false is
 * returned and the fields keep their earlier values. readTimestamp and writeTimestamp convert
 * between Java epoch milliseconds and the NTP form: seconds since 1900 plus a 32-bit fraction.
 */
package app.util2;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import com.quanerel.DeeplinkActivity;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NtpClient {

    /**
     * Corrected wall time in ms at the moment given by elapsedRealtime, so the current time is
     * ntpTime + (SystemClock.elapsedRealtime() - elapsedRealtime).
     */
    public long ntpTime;
    public long elapsedRealtime;
    public long clockOffset;



    public static class NtpException extends Exception {
        public NtpException(String msg) {
            super(msg);
        }
    }

    /**
     * By the NTP header rules, leap indicator 3 means the server clock is unsynchronised, mode
     * must be 4 (server) or 5 (broadcast), stratum 0 or above 15 is unusable, and a zero transmit
     * time means the server sent none.
     */
    public static void validateResponse(byte li, byte mode, int stratum, long ntpTime) throws NtpException {
        if (li == (byte)3) {
            throw new NtpException(StringDecoder2.decode(new byte[]{}, 216));
        }
        if (mode != (byte)4 && mode != (byte)5) {
            throw new NtpException(StringDecoder2.decode(new byte[]{}, 72) + (int) mode);
        }
        if (stratum == 0 || stratum > 15) {
            throw new NtpException(StringDecoder.decode(new byte[]{}, 129) + stratum);
        }
        if (ntpTime == 0L) {
            throw new NtpException(StringDecoder2.decode(new byte[]{}, 97));
        }
    }

    public boolean syncWithServer(String host, int timeout) {
        DatagramSocket socket = null;
        boolean result = false;

        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length, address, 123);
            // Leap 0, version 3, mode 3 (client): the first byte is 0x1B, that is 27.
            buffer[0] = (byte)(0x00 << 6 | 0x03 << 3 | 0x03);
            // get current time and write it to the request packet
            long baseTime = System.currentTimeMillis();
            // The monotonic clock times the exchange, so a wall-clock change mid-request does not
            // distort the interval.
            long requestTicks = SystemClock.elapsedRealtime();

            // The client time goes into the transmit field, which the server echoes back as the
            // origin timestamp at offset 24.
            writeTimestamp(buffer, 40, baseTime);
            socket.send(packet);
            // The reply overwrites the request in the same buffer, so every later read sees only
            // server data.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // Local wall time at receipt is estimated from the monotonic interval instead of
            // reading the wall clock again.
            long responseTime = baseTime + (responseTicks - requestTicks);

            byte li = (byte)((buffer[0] >> 6) & 0x3); // Leap-Indicator
            byte mode = (byte)(buffer[0] & 0x7); // Mode
            int stratum = buffer[1] & 0xff; // Stratum

            // Timestamps
            long originateTime = readTimestamp(buffer, 24); // Origin Timestamp
            long receiveTime = readTimestamp(buffer, 32); // Receive Timestamp

            long transmitTime = readTimestamp(buffer, 40); // Transmit Timestamp
            validateResponse(li, mode, stratum, transmitTime);

            // Total elapsed time minus the server's holding time; for example, 100 ms elapsed with
            // the server holding 10 ms gives 90.
            long roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            Logger.d(DeeplinkActivity.TAG, StringDecoder2.decode(new byte[]{}, 115) + address.toString() + StringDecoder2.decode(new byte[]{}, 224) + roundTripTime);
            // Standard offset ((T2-T1)+(T3-T4))/2. Example: origin 1000, receive 1600, transmit
            // 1610, local receipt 1110 gives (600+500)/2 = 550 ms.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;

            Logger.d(DeeplinkActivity.TAG, StringDecoder.decode(new byte[]{}, 17) + roundTripTime + StringDecoder.decode(new byte[]{}, 86) +
                    StringDecoder2.decode(new byte[]{}, 36) + clockOffset + StringDecoder.decode(new byte[]{}, 235));
            this.clockOffset = clockOffset;
            ntpTime = responseTime + clockOffset;
            elapsedRealtime = responseTicks;

            result = true;
        } catch (Exception e) {
            Logger.d(DeeplinkActivity.TAG, StringDecoder.decode(new byte[]{}, 216) + host + StringDecoder2.decode(new byte[]{}, 55) + e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return result;
    }

    public final long readUInt32(byte[] buffer, int offset) {
        int b0 = (int)buffer[offset];
        int b1 = (int)buffer[offset + 1];
        int b2 = (int)buffer[offset + 2];
        int b3 = (int)buffer[offset + 3];
        // Each byte arrives sign-extended, so a byte with bit 7 set is rebuilt as (b & 0x7F) +
        // 0x80; for example, 0xFF (-1) becomes 255. The four unsigned bytes then form a value from
        // 0 to 2^32-1 in a long.
        return (long) ((b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0) << 24 | (long) ((b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1) << 16 | (long) ((b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2) << 8 | (long) ((b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3);
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUInt32(buffer, offset);
        long fraction = readUInt32(buffer, offset + 4);
        // An all-zero timestamp maps to 0, matching the zero case in writeTimestamp and the check
        // in validateResponse.
        if (seconds == 0L && fraction == 0L) {
            return 0L;
        }
        // 2208988800 is the number of seconds between the 1900 and 1970 epochs, and the fraction
        // is rescaled from 2^32 to 1000; for example, a fraction of 0x80000000 adds 500 ms.
        return (seconds - 2208988800L) * 1000 + (fraction * 1000 / 0x100000000L);
    }

    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        if (time == 0L) {
            Arrays.fill(buffer, offset, offset + 8, (byte)0);
            return;
        }

        // Example: time 1500 splits into 1 second and 500 ms; the ms become the fraction 500 *
        // 2^32 / 1000 = 0x80000000.
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += 2208988800L;
        buffer[offset++] = (byte)(seconds >> 24);
        buffer[offset++] = (byte)(seconds >> 16);
        buffer[offset++] = (byte)(seconds >> 8);
        buffer[offset++] = (byte)(seconds >> 0);

        // Only the top three fraction bytes come from the computed value; the fourth is
        // overwritten below.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte)(fraction >> 24);
        buffer[offset++] = (byte)(fraction >> 16);
        buffer[offset++] = (byte)(fraction >> 8);

        // Lowest fraction byte is filled with random noise.
        double d = Math.random() * 255.0;
        buffer[offset++] = (byte)(d);
    }

    public long getNtpTime() {
        return ntpTime;
    }
}
