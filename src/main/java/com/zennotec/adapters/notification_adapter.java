package com.zennotec.adapters;

/**
 * Has no members and does not extend RecyclerView.Adapter, so it cannot back a list as written.
 */
public class notification_adapter {
}
