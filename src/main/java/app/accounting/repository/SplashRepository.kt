/*
 * Repository built from a remote data source, with no members of its own.
 */
package app.accounting.repository

import com.cytaria.accounting.carefree.repository.datasource.RemoteDataSource

class SplashRepository(splashRemoteDataSource: RemoteDataSource)
