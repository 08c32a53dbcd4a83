/*
 * Integer codes that identify each message type. The sn and sr classes write these codes into
 * their dataType field, and snData.desr switches on them to choose a class to decode into. The
 * codes run from 1 to 44 with no gaps. A new type needs an unused code, a constructor that assigns
 * it and, if it must decode, a desr case.
 */
package sn.srv;

public class snType {
    /**
     * Codes must stay distinct, because duplicate values would be duplicate case labels in desr
     * and would not compile. Serialised messages also carry the number itself.
     */
    public static final int LOGIN = 1;
    public static final int NEW = 2;
    public static final int ASSIGN = 3;
    public static final int DONE = 4;
    public static final int CANCEL = 5;
    public static final int ADDR = 6;
    public static final int ORDLIST = 7;
    public static final int NOTICE = 8;
    public static final int ORDSTATE = 9;
    public static final int SELADDR = 10;
    public static final int ADDRREQ = 11;
    public static final int CANCELORDER = 12;
    public static final int OFFICESTATE = 13;
    public static final int STOREINF = 14;
    public static final int POLICY = 15;
    public static final int ESTMORD = 16;
    public static final int ESTMPAY = 17;
    public static final int IEREG = 18;
    public static final int PW = 19;
    public static final int GSTPAY = 20;
    public static final int PPAYREQ = 21;
    public static final int ALIVE = 22;
    public static final int REMAIN = 23;
    public static final int STOREAREA = 24;
    public static final int CFG = 25;
    public static final int AD = 26;
    public static final int ORDDELAY = 27;
    public static final int BUSYINFO = 28;
    public static final int CRMSG = 29;
    public static final int CALLSTAT = 30;
    public static final int STATEINFO = 31;
    public static final int NEWADDRLOOK = 32;
    public static final int PICKUP = 33;
    public static final int ESTMBENEFIT = 34;
    public static final int EDITCALL = 35;
    public static final int OVERAREA = 36;
    public static final int EDITREQ = 37;
    public static final int CARDINFO = 38;
    public static final int OVERAREA2 = 39;
    public static final int CASHPROC = 40;
    public static final int CASHPROCASK = 41;
    public static final int CASHPROCANSWER = 42;
    public static final int CALLSTOP = 43;
    public static final int USAGEAGREE = 44;


    /**
     * Three-letter string tags for a few types. They are not final, so any code can reassign them,
     * and nothing here links them to the int codes.
     */
    public static String sLOGIN = "SLG";
    public static String sNEW = "SNW";
    public static String sASSIGN = "SAS";
    public static String sDONE = "SDN";
    public static String sCANCEL = "SCC";
    public static String sADDR = "SAD";
    public static String sORDLIST = "SOL";
    public static String sNOTICE = "NOT";
    public static String sORDSTATE = "SOS";
}
