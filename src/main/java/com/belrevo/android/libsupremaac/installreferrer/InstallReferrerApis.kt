/*
 * Retrofit endpoint fetching ResDeepLink from a caller-supplied full URL, adding client=app unless
 * overridden.
 */
package com.belrevo.android.libsupremaac.installreferrer

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface InstallReferrerApis {
    @GET
    suspend fun getLinkInfo(
        @Url url: String,
        @Query("client") client: String = "app"
    ): Response<ResDeepLink>
}
