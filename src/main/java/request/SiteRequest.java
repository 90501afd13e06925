package request;

/**
 * Body type of JsonApiHolder.postCreateSite; no field is read.
 */
public class SiteRequest {
}
