/*
 * Reuses MyOrderResponse unchanged for the appointment list.
 */
package com.talvovan.http.data.res.schedule;

import com.talvovan.http.data.res.MyOrderResponse;

public class GetAppointmentListResp extends MyOrderResponse {

}
