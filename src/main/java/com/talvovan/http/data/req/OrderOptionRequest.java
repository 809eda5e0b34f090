/*
 * status takes the integer from OptionStatus.getKey(): START gives 2, STOP 3, CANCLE 4 and DELETE
 * 8.
 */
package com.talvovan.http.data.req;

public class OrderOptionRequest extends BaseLoginRequest {

    public Long myAppointmentId;
    public Integer status;

    public enum OptionStatus {
        START(2), STOP(3), CANCLE(4), DELETE(8);

        private int mKey;

        OptionStatus(int key) {
            mKey = key;
        }

        /**
         * Returns the explicit code rather than ordinal(), which for DELETE would be 3 instead of
         * 8.
         */
        public int getKey() {
            return mKey;
        }
    }
}
