package com.renleria.creationinfoway.session;

/**
 * App-wide values. The plan fields hold the running plan: the free plan (0) mines 1 point a
 * second and never expires (-1). MINUS_WITHDRAWAL_POINT holds points taken out by a withdrawal
 * until the next save. The CONST_ switches are the defaults the remote settings override.
 */
public class ETH_Constants {

    public static long HASH_RATE_SPEED = 1;
    public static int CURRENT_PLAN = 0;
    public static long PLAN_EXPIRE_TIME = -1;
    public static long MINUS_WITHDRAWAL_POINT = 0;

    /*  AD SWITCHES  */
    public static boolean CONST_FORCE_DISABLE_ADS = false;
    public static boolean CONST_ENABLE_TEST_ADS = false;
    public static boolean CONST_ENABLE_ADMOB = true;
    public static boolean CONST_FORCE_ENABLE_ADMOB_MEDITATION = false;
    public static boolean CONST_SHOW_IAP_INDIA = false;
}
