package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;

/** Parameters of a login with the ticket returned by an identity verification. */
public class TicketLoginParams extends BaseRequest {
    public ClickActionFactory ticket;
}
