/*
 * Reads the phone's serving cell and neighbouring cells through TelephonyManager and reports them
 * as ints, a CDMA description string, or a JSON array. Most getters call refresh first unless
 * listening is set; refresh re-reads the location, the operator code and CDMA data into fields.
 * getCdmaCellInfo sets listening to true, after which the getters return cached values until
 * clearListening resets the flag. getCellInfoJson combines the id and signal pairs from
 * getNeighboringCells with lac, mcc and mnc, and replaces them all with the CDMA description when
 * isCdma holds.
 */
package cn.jpush.android.b;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.c.l;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CellInfoProvider {
    /**
     * Indices 1 to 5 are method names used with reflection, 7 is the system service name, 8 to 13
     * are JSON keys, and 0 is passed to the cell object.
     */
    private static final String[] strings = decryptStrings();
    private boolean hasCell;
    private PhoneStateListener phoneListener;
    /**
     * While true, getters skip refresh and return the values already in the fields.
     */
    boolean listening;
    /**
     * Grows by one entry each time a CDMA cell is read; nothing in this class removes entries.
     */
    private ArrayList<a> cellList = new ArrayList();
    private int lac;
    private int mcc;
    private int mnc;
    private int cid;
    /**
     * Read by getNeighboringCells as the serving cell's signal entry; this class never assigns it.
     */
    int signal;
    private TelephonyManager telephonyManager;
    private boolean isGsm;
    private double latitude;
    private double longitude;
    private int systemId;
    private int networkId;
    private int baseStationId;
    private String cdmaString;

    public CellInfoProvider(Context context) {
        // The listener and telephonyManager are set up only when this check passes; otherwise both
        // stay null, and every method that uses telephonyManager relies on the check having
        // passed.
        if (cn.jpush.android.c.a.c(context, strings[6])) {
            // An instance of c is built with this provider and registered for cell-location and
            // signal-strength changes.
            this.phoneListener = new c(this);
            this.telephonyManager = (TelephonyManager) context.getSystemService(strings[7]);
            this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
        }
    }

    // Each character is XORed with a key picked by its position modulo 5.
    private static String[] decryptStrings() {
        String[] encrypted = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] result = new String[encrypted.length];
        for (int index = 0; index < encrypted.length; index++) {
            char[] chars = encrypted[index].toCharArray();
            int position = 0;
            do {
                int key;
                // Keys 71, 49, 81, 34 and 16 apply to positions 0, 1, 2, 3 and 4 modulo 5.
                switch (position % 5) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            result[index] = new String(chars).intern();
        }
        return result;
    }

    // Clears the listening flag so that the next query reads the cell location again.
    static boolean clearListening(CellInfoProvider provider, boolean value) {
        // The value parameter is ignored, and the method returns false in every case.
        provider.listening = false;
        return false;
    }

    /**
     * Returns the GSM cell id from the last refresh; 0 means no valid serving cell, which
     * getNeighboringCells treats as no data.
     */
    private int getCellId() {
        if (!this.listening) {
            refresh();
        }
        return this.cid;
    }

    private void refresh() {
        // The GSM fields are zeroed first, so a non-GSM or failed read leaves 0 rather than old
        // values; the CDMA fields and cdmaString are not reset and keep earlier values.
        this.isGsm = false;
        this.hasCell = false;
        this.cid = 0;
        this.lac = 0;
        this.mcc = 0;
        this.mnc = 0;
        CellLocation cellLocation = this.telephonyManager.getCellLocation();
        if (cellLocation != null) {
            if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && cellLocation instanceof GsmCellLocation) {
                this.isGsm = true;
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                int gsmCid = gsmCellLocation.getCid();
                // Ids of 0 or below and 65535 are skipped, leaving cid and lac at 0.
                if (gsmCid > 0 && gsmCid != 65535) {
                    this.cid = gsmCid;
                    this.lac = gsmCellLocation.getLac();
                }
            }
            // A null operator string or non-digit text throws into the catch below, which also
            // skips the CDMA reads.
            try {
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int length = networkOperator.length();
                // A five-digit operator code splits into a 3-digit mcc and a 2-digit mnc, for
                // example "31026" gives 310 and 26; other lengths leave both at 0.
                if (length == 5) {
                    this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(networkOperator.substring(3, length));
                }
                if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    if (cellLocation instanceof CdmaCellLocation) {
                        if (cellLocation != null) {
                            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                            // coordinates are given in quarter seconds
                            this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0;
                            // 14400 quarter seconds (3600 × 4) make one degree, so a raw value of
                            // 576000 becomes 40.0.
                            this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0;
                            this.systemId = cdmaCellLocation.getSystemId();
                            this.baseStationId = cdmaCellLocation.getBaseStationId();
                            this.networkId = cdmaCellLocation.getNetworkId();
                            l.c();
                            l.c();
                            l.c();
                            // The object gets the base station, network and system ids, plus the
                            // first three operator digits when present; it is added to cellList,
                            // and its text is kept in cdmaString.
                            a cell = new a();
                            cell.a(this.baseStationId);
                            cell.d(this.networkId);
                            cell.c(this.systemId);
                            if (networkOperator != null && networkOperator.length() >= 3) {
                                cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
                            }
                            cell.a(strings[0]);
                            this.cellList.add(cell);
                            l.b();
                            this.cdmaString = cell.toString();
                            this.hasCell = true;
                        }
                    } else {
                        // other CDMA location classes are read through reflection
                        Class<?> locationClass = cellLocation.getClass();
                        Class<?>[] noParameters = new Class<?>[0];
                        // If the class lacks one of these methods, getMethod throws, control goes
                        // to the catch, and hasCell stays false.
                        Method baseStationIdMethod = locationClass.getMethod(strings[4], noParameters);
                        Method systemIdMethod = locationClass.getMethod(strings[2], noParameters);
                        Method networkIdMethod = locationClass.getMethod(strings[5], noParameters);
                        Object[] noArguments = new Object[0];
                        this.baseStationId = (Integer) baseStationIdMethod.invoke(cellLocation, noArguments);
                        this.systemId = (Integer) systemIdMethod.invoke(cellLocation, noArguments);
                        this.networkId = (Integer) networkIdMethod.invoke(cellLocation, noArguments);
                        Method latitudeMethod = locationClass.getMethod(strings[1], noParameters);
                        Method longitudeMethod = locationClass.getMethod(strings[3], noParameters);
                        // Unlike the branch above, latitude and longitude here take the raw
                        // integers without dividing by 14400.
                        this.latitude = ((Integer) latitudeMethod.invoke(cellLocation, noArguments)).intValue();
                        this.longitude = ((Integer) longitudeMethod.invoke(cellLocation, noArguments)).intValue();
                        this.hasCell = true;
                    }
                }
            } catch (Exception e) {
                // Exceptions from operator parsing or the CDMA reads stop here, so refresh does
                // not throw from this block; values assigned before the failure stay.
                l.i();
            }
        }
    }


    /**
     * Returns the CDMA base station id from the last refresh or getCdmaCellInfo; on a non-CDMA
     * phone it keeps whatever value was stored before.
     */
    public final int getBaseStationId() {
        if (!this.listening) {
            refresh();
        }
        return this.baseStationId;
    }

    /**
     * Reads CDMA data directly, without refresh, and returns the cell description or null. It
     * returns null for non-CDMA phones, for a location that is not a CdmaCellLocation, and for any
     * exception.
     */
    public final String getCdmaCellInfo() {
        String networkOperator;
        CellLocation cellLocation = this.telephonyManager.getCellLocation();
        int length;
        a cell;
        try {
            networkOperator = this.telephonyManager.getNetworkOperator();
            length = networkOperator.length();
            if (length == 5) {
                this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                this.mnc = Integer.parseInt(networkOperator.substring(3, length));
            }
            if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // The flag is set before the location type check, so even a null result on a CDMA
                // phone switches the getters to cached values.
                this.listening = true;
                if (!(cellLocation instanceof CdmaCellLocation) || cellLocation == null) {
                    return null;
                }
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0d;
                this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0d;
                this.systemId = cdmaCellLocation.getSystemId();
                this.baseStationId = cdmaCellLocation.getBaseStationId();
                this.networkId = cdmaCellLocation.getNetworkId();
                l.c();
                l.c();
                l.c();
                cell = new a();
                cell.a(this.baseStationId);
                cell.d(this.networkId);
                cell.c(this.systemId);
                // Unlike refresh there is no length check here, so an operator string shorter than
                // three characters throws, and the method returns null.
                cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
                cell.a(strings[0]);
                this.cellList.add(cell);
                l.b();
                this.cdmaString = cell.toString();
                return this.cdmaString;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public final JSONArray getCellInfoJson() {
        int dbm;
        JSONArray jsonArray = new JSONArray();
        // getNeighboringCells already calls getCellId, which may refresh, and each check below may
        // refresh again, so lac, mcc and mnc can come from separate reads when listening is false.
        int[] neighboringCid = getNeighboringCells();
        if (!this.listening) {
            refresh();
        }
        double lac = this.lac;
        if (!this.listening) {
            refresh();
        }
        int mcc = this.mcc;
        if (!this.listening) {
            refresh();
        }
        int mnc = this.mnc;
        // Fewer than two entries (no serving cell, or no neighbour list) falls back to one pair of
        // the current cid and -60; the range check below turns -60 into dbm 0.
        if (neighboringCid == null || neighboringCid.length < 2) {
            neighboringCid = new int[]{this.cid, -60};
        }
        for (int i = 0; i < neighboringCid.length; i += 2) {
            // Stops once i passes 4, so at most three pairs are written: the serving cell and two
            // neighbours.
            if (i > 4) {
                break;
            }
            // the signal value (asu) is the pair's second entry
            int asu = neighboringCid[i + 1];
            if (asu < 0 || asu > 31) {
                dbm = 0;
            } else {
                // Example: asu 10 gives 2 × 10 - 113 = -93 dBm, and asu 31 gives -51; values
                // outside 0 to 31 are written as 0.
                dbm = (asu * 2) - 113;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(strings[13], neighboringCid[i]);
                jsonObject.put(strings[9], lac);
                jsonObject.put(strings[11], mcc);
                jsonObject.put(strings[8], mnc);
                jsonObject.put(strings[10], dbm);
                jsonObject.put(strings[12], 0);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // When isCdma is true, the GSM array is replaced by a one-element array parsed from
            // getCdmaCellInfo's text. That call also sets listening. If it returns null or text
            // that won't parse, the exception is absorbed and the GSM array is returned.
            if (isCdma()) {
                jsonArray = new JSONArray().put(new JSONObject(getCdmaCellInfo()));
            }
        } catch (Exception e) {
        }
        return jsonArray;
    }

    /**
     * Returns an empty array when there is no serving cell and a one-element array holding its id
     * when there is no neighbour list. Otherwise it returns id and signal pairs, with the serving
     * cell first.
     */
    public final int[] getNeighboringCells() {
        int[] neighboringCid;
        if (getCellId() == 0) {
            return new int[0];
        }
        List<NeighboringCellInfo> neighboringCellInfo = this.telephonyManager.getNeighboringCellInfo();
        if (neighboringCellInfo == null || neighboringCellInfo.size() == 0) {
            return new int[]{getCellId()};
        }
        // pairs of cell id and signal strength, starting with the current cell
        int[] allCells = new int[((neighboringCellInfo.size() * 2) + 2)];
        allCells[0] = getCellId();
        allCells[1] = this.signal;
        int i = 2;
        for (NeighboringCellInfo next : neighboringCellInfo) {
            int neighborCid = next.getCid();
            if (neighborCid > 0 && neighborCid != 65535) {
                int rssiIndex = i + 1;
                allCells[i] = neighborCid;
                i = rssiIndex + 1;
                allCells[rssiIndex] = next.getRssi();
            }
        }
        neighboringCid = new int[i];
        System.arraycopy(allCells, 0, neighboringCid, 0, i);
        return neighboringCid;
    }

    /**
     * Checks if is cdma.
     *
     * @return true, if is cdma
     */
    public final boolean isCdma() {
        // hasCell is set to true only by the CDMA branches of refresh, including the reflection
        // branch.
        if (!this.listening) {
            refresh();
        }
        return this.hasCell;
    }

    /**
     * Checks if is gsm.
     *
     * @return true, if is gsm
     */
    public final boolean isGsm() {
        // true whenever the phone type is GSM and the location is a GsmCellLocation, even if its
        // cell id was rejected.
        if (!this.listening) {
            refresh();
        }
        return this.isGsm;
    }

    /**
     * Gets the score.
     *
     * @return the score
     */
    public final float getScore() {
        // For GSM, getNeighboringCells runs only for its refresh side effect; its array is
        // discarded, and the same constant is returned in every case.
        if (!isCdma() && isGsm()) {
            getNeighboringCells();
        }
        return 1.0653532E9f;
    }
}
