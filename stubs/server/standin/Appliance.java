/*
 * Stand-in appliance (a device, not rebuilt): keeps an air conditioner's, a dehumidifier's or a
 * humidifier's state and answers the 0xAA frames the app sends, through the cloud's transparent path
 * and on the LAN. Not part of the app.
 *
 * Frame: AA, 10 + body length, appliance type, 5 zero bytes, protocol, message type, body (its last
 * byte a CRC-8, reflected polynomial 0x8C), checksum (negated sum of the bytes after AA).
 * Air conditioner: 0x40 set and 0x41 query answer C0 (0x41 with byte 3 = 04/44/84/45 answers C1,
 * 84 clearing the counter), B5 answers its capabilities, B0 sets and B1 reads properties. An EEPROM
 * write is 0x41 0x31, frame count | 0x80, sequence number, 16 data bytes, CRC; its answer echoes the
 * first four bytes in a 10-byte body.
 * Humidifier/dehumidifier: 0x41 query and 0x48 control answer C8; the three bodies share one layout,
 * one byte a field: 1 command, 2 power, 3 dehumidifier mode, 4 humidifier mode, 5 wind speed,
 * 6/7 set humidity and its decimal, 8/9 room humidity and its decimal, 10 timer valid, 11 timer type,
 * 12-14 on timer (switch, hour, minute), 15-17 off timer, 18 display class (0 on, 7 off), 19 filter,
 * 20 water tank level, 21 ion, 22 up/down swing, 23 sound bits, 24 frame counter, 25 CRC.
 */
package standin;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Appliance {

    public static final byte AC = (byte) 0xAC, DEHUMI = (byte) 0xA1, HUMI = (byte) 0xFD;

    public final byte type;
    /** Protocol version put in every answer's header (the app stores it). */
    public byte protocol = 3;

    // air conditioner
    public boolean power;
    public int mode = 2, temperature = 26, fanSpeed = 102, indoor = 25, outdoor = 30;
    public boolean half, swingUpDown, swingLeftRight, eco, turbo, sleep, fahrenheit;
    /** Energy counter in kWh, as C1 reports it. */
    public double energy;

    // humidifier / dehumidifier
    public int humiMode = 1, windSpeed = 40, humiditySet = 50, humidity = 45, display, filter, tankLevel = 50,
            ion, swing, timerValid, timerType, onSwitch, onHour, onMinute, offSwitch, offHour, offMinute;

    /** B5 capability records of group 2, id to value (a test may change them). */
    public final Map<Integer, Integer> capabilities = new LinkedHashMap<Integer, Integer>();
    /** B0/B1 property values by id (0x18 no-wind-feel, 0x1A sound, 0x32 blowing-people, 0x33 avoid-people). */
    public final Map<Integer, Integer> properties = new LinkedHashMap<Integer, Integer>();
    /** The EEPROM data that write frames gave, 16 bytes by sequence number. */
    public final Map<Integer, byte[]> eeprom = new TreeMap<Integer, byte[]>();

    public Appliance() {
        this(AC);
    }

    public Appliance(byte type) {
        this.type = type;
        if (type == AC) {
            capabilities.put(0x14, 1); // cool, heat, dry and auto
            capabilities.put(0x12, 1); // eco
            capabilities.put(0x15, 1); // swing both ways
            capabilities.put(0x1A, 1); // strong cool and heat
        } else if (type == HUMI) {
            capabilities.put(0x10, 1);
            capabilities.put(0x23, 3);
            capabilities.put(0x24, 1);
        } else {
            capabilities.put(0x10, 1);
            capabilities.put(0x1D, 1);
            capabilities.put(0x1E, 1);
            capabilities.put(0x1F, 1);
        }
    }

    /** The 0xAA frame that answers the given 0xAA frame, or null when the appliance gives none. */
    public synchronized byte[] answer(byte[] frame) {
        if (frame == null || frame.length < 12 || (frame[0] & 0xFF) != 0xAA || frame[2] != type) {
            return null;
        }
        if ((frame[9] & 0xFF) == 0xA0) {
            // the Wi-Fi module's basic-info query during set-up: body[1] the type, body[2..3] the model (0)
            return frame(new int[] {0xA0, type & 0xFF, 0, 0, 0}, frame[9]);
        }
        int[] b = new int[frame.length - 11];
        for (int i = 0; i < b.length; i++) {
            b[i] = frame[10 + i] & 0xFF;
        }
        int[] body;
        switch (b[0]) {
            case 0xB5:
                body = capabilities();
                break;
            case 0xB0:
                body = properties(b, true);
                break;
            case 0xB1:
                body = properties(b, false);
                break;
            case 0x40:
                if (type != AC) return null;
                set(b);
                body = c0();
                break;
            case 0x41:
                if (b[1] == 0x31 && (b[2] & 0x80) != 0) {
                    eeprom.put(b[3], Arrays.copyOfRange(frame, 14, 30));
                    body = new int[] {0x41, 0x31, b[2], b[3], 0, 0, 0, 0, 0, 0};
                } else if (type != AC) {
                    body = c8();
                } else if (b.length > 3 && (b[3] == 0x04 || b[3] == 0x44 || b[3] == 0x84 || b[3] == 0x45)) {
                    if (b[3] == 0x84) energy = 0;
                    body = c1();
                } else {
                    body = c0();
                }
                break;
            case 0x48:
                if (type == AC) return null;
                control(b);
                body = c8();
                break;
            default:
                return null;
        }
        return frame(body, frame[9]);
    }

    private void set(int[] b) {
        power = (b[1] & 1) != 0;
        mode = b[2] >> 5;
        half = (b[2] & 0x10) != 0;
        temperature = b[18] >= 1 && b[18] <= 4 ? b[18] + 12 : (b[2] & 0x0F) + 16;
        fanSpeed = b[3] & 0x7F;
        swingUpDown = (b[7] & 0x0C) != 0;
        swingLeftRight = (b[7] & 0x03) != 0;
        turbo = (b[8] & 0x20) != 0 || (b[10] & 0x02) != 0;
        eco = (b[9] & 0x80) != 0;
        sleep = (b[10] & 0x01) != 0;
        fahrenheit = (b[10] & 0x04) != 0;
    }

    private int[] c0() {
        int[] c = new int[22];
        c[0] = 0xC0;
        c[1] = power ? 1 : 0;
        c[2] = mode << 5 | (half ? 0x10 : 0) | (temperature > 16 ? temperature - 16 : 0) & 0x0F;
        c[3] = fanSpeed;
        c[7] = (swingUpDown ? 0x0C : 0) | (swingLeftRight ? 0x03 : 0);
        c[8] = turbo ? 0x20 : 0;
        c[9] = eco ? 0x10 : 0;
        c[10] = (sleep ? 1 : 0) | (turbo ? 2 : 0) | (fahrenheit ? 4 : 0);
        c[11] = indoor * 2 + 50;
        c[12] = outdoor * 2 + 50;
        c[13] = temperature <= 16 ? temperature - 12 : 0;
        return c;
    }

    private int[] c1() {
        int[] c = new int[20];
        c[0] = 0xC1;
        long hundredths = Math.round(energy * 10000);
        c[16] = bcd((int) (hundredths / 10000 % 100));
        c[17] = bcd((int) (hundredths / 100 % 100));
        c[18] = bcd((int) (hundredths % 100));
        return c;
    }

    private static int bcd(int v) {
        return v / 10 << 4 | v % 10;
    }

    private int[] capabilities() {
        int[] c = new int[3 + 4 * capabilities.size()];
        c[0] = 0xB5;
        c[1] = capabilities.size();
        int i = 2;
        for (Map.Entry<Integer, Integer> e : capabilities.entrySet()) {
            c[i++] = e.getKey();
            c[i++] = 0x02;
            c[i++] = 1;
            c[i++] = e.getValue();
        }
        return c;
    }

    /** B0 sets {idLo, idHi, len, value} records, B1 reads {idLo, idHi} ones; both answer {idLo, idHi, 0, 1, value}. */
    private int[] properties(int[] b, boolean set) {
        int n = b[1];
        int[] c = new int[3 + 5 * n];
        c[0] = b[0];
        c[1] = n;
        for (int r = 0, i = 2; r < n; r++) {
            int id = b[i] | b[i + 1] << 8;
            if (set) {
                properties.put(id, b[i + 3]);
                i += 3 + b[i + 2];
            } else {
                i += 2;
            }
            Integer v = properties.get(id);
            c[2 + 5 * r] = id & 0xFF;
            c[3 + 5 * r] = id >> 8;
            c[5 + 5 * r] = 1;
            c[6 + 5 * r] = v == null ? 0 : v;
        }
        return c;
    }

    private void control(int[] b) {
        power = b[2] != 0;
        humiMode = type == HUMI ? b[4] : b[3];
        windSpeed = b[5];
        humiditySet = b[6];
        timerValid = b[10];
        if (timerValid == 1) {
            timerType = b[11];
            onSwitch = b[12];
            onHour = b[13];
            onMinute = b[14];
            offSwitch = b[15];
            offHour = b[16];
            offMinute = b[17];
        }
        display = b[18];
        ion = b[21];
        swing = b[22];
    }

    private int[] c8() {
        return new int[]{0xC8, 0, power ? 1 : 0, humiMode, humiMode, windSpeed, humiditySet, 0, humidity, 0,
                timerValid, timerType, onSwitch, onHour, onMinute, offSwitch, offHour, offMinute,
                display, filter, tankLevel, ion, swing, 0, 0, 0};
    }

    /** Frames a body whose last byte is the CRC slot. */
    private byte[] frame(int[] body, byte messageType) {
        byte[] f = new byte[body.length + 11];
        f[0] = (byte) 0xAA;
        f[1] = (byte) (body.length + 10);
        f[2] = type;
        f[8] = protocol;
        f[9] = messageType;
        for (int i = 0; i < body.length; i++) {
            f[10 + i] = (byte) body[i];
        }
        f[10 + body.length - 1] = (byte) crc8(f, 10, body.length - 1);
        int sum = 0;
        for (int i = 1; i < f.length - 1; i++) {
            sum += f[i];
        }
        f[f.length - 1] = (byte) -sum;
        return f;
    }

    static int crc8(byte[] d, int from, int len) {
        int crc = 0;
        for (int i = from; i < from + len; i++) {
            crc ^= d[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? crc >> 1 ^ 0x8C : crc >> 1;
            }
        }
        return crc;
    }
}
