/*
 * Loads repository listings over HTTP and publishes a running list of per-repository load states.
 * repositoryStatuses reacts to each refresh() call plus one initial event by reading the enabled
 * repositories and calling fetchRepository on each. The parsed RepositoryContent goes through
 * buildRepository, which fills in default URLs and resolves them against the repository URL before
 * wrapping everything in a Repository.
 */
package com.rentanex.drivedroid.components.downloads.sources

import android.content.Context
import android.net.Uri
import com.rentanex.common.combineLatest
import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.rx.replayLatest
import com.rentanex.common.rx.RxHttp
import com.rentanex.drivedroid.common.Utils
import com.rentanex.drivedroid.components.downloads.data.Distribution
import com.rentanex.drivedroid.components.downloads.data.Release
import com.rentanex.drivedroid.components.downloads.data.Repository
import com.rentanex.drivedroid.components.downloads.data.RepositoryInfo
import com.rentanex.drivedroid.di.Components
import java.net.MalformedURLException
import javax.inject.Inject
import okhttp3.Request
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import rx.Observable
import rx.subjects.PublishSubject

class RepositoryStore @Inject
constructor(private val context: Context, val repositoryInfoStore: RepositoryInfoStore, val rxHttp: RxHttp) {

    private val logger = LoggerFactory.getLogger(javaClass)

    // Emits nothing until refresh() is called; repositoryStatuses below must be declared after
    // this field, since Kotlin runs property initializers in declaration order.
    private val refreshSubject = PublishSubject.create<RefreshEvent>()

    fun refresh() {
        refreshSubject.onNext(RefreshEvent())
    }

    fun fetchRepository(repositoryInfo: RepositoryInfo): Observable<Repository> {
        // defer builds the request per subscription, so each subscriber makes its own call, and a
        // URL that OkHttp rejects arrives as an error rather than an exception thrown from this
        // method.
        return Observable.defer {
            val request = Request.Builder()
                    .url(repositoryInfo.url)
                    .build()

            rxHttp.enqueueAndParse(request, RepositoryContent::class.java)
                    .map { repositoryContent -> buildRepository(repositoryInfo, repositoryContent) }
                    .toObservable()
        }
    }

    // Changes the parsed Distribution and Release objects in place, and the returned Repository
    // shares their list. An unresolvable URL is logged and reported, and the field keeps its
    // earlier value.
    fun buildRepository(repositoryInfo: RepositoryInfo, repositoryContent: RepositoryContent): Repository {

        for (distribution in repositoryContent.distributions) {
            // A missing image defaults to a path built from the distribution id, e.g. id "my
            // distro" gives logos/my%20distro.png before resolution.
            if (distribution.imageUrl == null) {
                distribution.imageUrl = "logos/" + Uri.encode(distribution.id) + ".png"
            }
            try {
                distribution.imageUrl = Utils.resolveUrl(repositoryInfo.url, distribution.imageUrl ?: "")
            } catch (ex: MalformedURLException) {
                logger.error("Failed to resolve imageUrl: " + distribution.imageUrl, ex)

                Components
                        .getApplicationComponent(context)
                        .exceptionLogger()
                        .log(ex)
            }

            // The disk image defaults the same way, as the encoded id plus .img.
            if (distribution.url == null) {
                distribution.url = Uri.encode(distribution.id) + ".img"
            }
            try {
                distribution.url = Utils.resolveUrl(repositoryInfo.url, distribution.url)
            } catch (ex: MalformedURLException) {
                logger.error("Failed to resolve distribution url: " + distribution.url, ex)

                Components
                        .getApplicationComponent(context)
                        .exceptionLogger()
                        .log(ex)
            }

            // Null releases are skipped and stay null.
            for (release in distribution.releases ?: listOf()) {
                try {
                    release.url = Utils.resolveUrl(repositoryInfo.url, release.url)
                } catch (ex: MalformedURLException) {
                    logger.error("Failed to resolve release url: " + release.url, ex)

                    Components
                            .getApplicationComponent(context)
                            .exceptionLogger()
                            .log(ex)
                }

            }
        }

        return Repository()
                .apply {
                    id = repositoryInfo.id
                    name = repositoryInfo.name
                    url = repositoryInfo.url
                    distributions = repositoryContent.distributions
                }
    }

    // switchMap drops the previous round on each refresh or new repository list. Each repository's
    // stream starts with a loading status, then gives a loaded status or, via onErrorReturn, an
    // error status, so one failing repository does not end the whole stream.
    val repositoryStatuses: Observable<List<RepositoryStatus>> = refreshSubject
            .startWith(RefreshEvent())
            .switchMap {
                repositoryInfoStore
                        .getEnabledRepositories()
                        .switchMap {
                            it
                                    .map { repository ->
                                        fetchRepository(repository)
                                                .map<RepositoryStatus> { repo -> RepositoryLoadedStatus(repository, repo) }
                                                .onErrorReturn { _ -> RepositoryErrorStatus(repository) }
                                                .startWith(RepositoryLoadingStatus(repository))
                                    }
                                    .let { list -> combineLatest(list) { it } }
                        }
            }
            .replayLatest()
}
