/*
 * Adds no members; it gives community list requests their own type carrying all ExpressPage
 * fields.
 */
package cn.eltetia.app.client.model.service;

import cn.eltetia.app.client.model.base.ExpressPage;

public class CommunityListRequestEntity extends ExpressPage{
}
